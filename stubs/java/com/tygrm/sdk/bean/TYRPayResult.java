// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.bean;

import org.json.JSONObject;

/** Pay request handed to IPayCB.onCall; the order info comes as a JSON object. */
public class TYRPayResult {
    private JSONObject agent_orderinfo;

    public JSONObject getAgent_orderinfo() {
        return agent_orderinfo;
    }

    public void setAgent_orderinfo(JSONObject agent_orderinfo) {
        this.agent_orderinfo = agent_orderinfo;
    }
}
