// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.cb;

/** Back-key callback passed to IActivityListener.onKeyDown (no caller in this tree uses a member). */
public interface ITYRBackCallBack {
}
