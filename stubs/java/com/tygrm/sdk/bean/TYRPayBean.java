// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.bean;

/** Pay data a sub-SDK reports through TYRSDK.setPayResult. */
public class TYRPayBean {
    private String payID;
    private double money;

    public String getPayID() {
        return payID;
    }

    public void setPayID(String payID) {
        this.payID = payID;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "TYRPayBean{payID=" + payID + ", money=" + money + "}";
    }
}
