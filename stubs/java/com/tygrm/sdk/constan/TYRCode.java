// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.constan;

/** Host-wide pay values: amount being paid and pay scene. */
public class TYRCode {
    public static float money;
    public static int scene;
}
