// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.cb;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** Application events the host forwards to the sub-SDK. */
public interface IApplicationCB {
    void onCreate(Application application);

    void onAttachBaseContext(Context context, Application application);

    void onConfigurationChanged(Configuration configuration, Application application);

    void onTerminate(Application application);
}
