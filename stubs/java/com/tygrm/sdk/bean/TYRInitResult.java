// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.bean;

/** Init result handed to IInitCB.onCall (qd reads nothing from it). */
public class TYRInitResult {
}
