// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginResult;

/** Login step: the host calls onCall when the game asks to log in. */
public interface ILoginCB {
    void onCall(TYRLoginResult result);
}
