// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.constan;

/** Kind of role data submitted by the game. */
public enum UserUploadType {
    OTHER, CREATE_ROLE, JOIN_SERVER, UPGRADE, EXIT
}
