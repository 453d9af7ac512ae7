// Stand-in for the com.swiftfintech.pay (SwiftPass) payment SDK's order request (billing stand-in).
package com.swiftfintech.pay.bean;

public class RequestMsg {
    private double money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;
    private String appId;
    private String miniProgramId;
    private String miniProgramType;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        return "tradeType=" + tradeType + ", tokenId=" + tokenId + ", outTradeNo=" + outTradeNo + ", money=" + money
                + ", appId=" + appId + ", miniProgramId=" + miniProgramId + ", miniProgramType=" + miniProgramType;
    }
}
