// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.bean;

/** Login data a sub-SDK reports through TYRSDK.setLoginResult. */
public class TYRLoginBean {
    private String sID;
    private String token;
    private String rawJson;

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    @Override
    public String toString() {
        return "TYRLoginBean{sID=" + sID + ", token=" + token + ", rawJson=" + rawJson + "}";
    }
}
