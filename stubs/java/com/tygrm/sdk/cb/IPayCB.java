// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRPayResult;

/** Pay step: the host calls onCall with the order to pay. */
public interface IPayCB {
    void onCall(TYRPayResult result);
}
