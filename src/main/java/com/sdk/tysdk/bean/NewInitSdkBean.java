/*
 * Holds init settings as public fields and turns a few of them into decisions. needSM, needUpdata
 * and payCanWeb each test their int flag for exactly 1, and getPayUrl builds a query string on
 * payurl.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class NewInitSdkBean implements Serializable {
    //1表示更新
    public int update;
    public String tyyappdownloadurl;
    public String reginfo;
    public String vipjieshao;
    //1表示需要实名验证
    public int hasidcard;
    public String realname;
    public String paygame;
    public String getpassword;
    public String getpaypassword;
    public String packageurl;
    //会员充值跳转url的前半部分，多余的再拼接
    public String payurl;
    public GameNewInfo gameinfo;
    public String paytianyubi;
    public String jifenjieshao;
    //弹窗内容
    public List<GameAdbean> popup;
    public List<MainItemBean> mainitem;
    public List<MainItemBean> otheritem;
    public List<IndexconfigBean> indexconfig;
    public List<IndexconfigBean> backconfig;
    //提示文案
    public String noalipay_text;
    public String nowechat_text;
    public List<ADListBean> adlist;


    public boolean needSM() {
        return hasidcard == 1;
    }

    public boolean needUpdata() {
        return update == 1;
    }

    /**
     * Plain concatenation with no URL encoding, and a null argument or payurl appears as the text
     * "null". For payurl "P", order "A1" and amount "6" the result begins
     * "P?order_no=A1&payamount=6&officialweixinconfig=".
     */
    public String getPayUrl(String order_no, String payAmount, String offialWeixinConfig) {
        return payurl + "?" +
                "order_no=" + order_no +
                "&payamount=" + payAmount +
                "&officialweixinconfig=" + offialWeixinConfig;
    }


    public static class IndexconfigBean implements Serializable{
        public String httpurl;
        public String imgurl;
        public String title;
    }

    /**
     * Any value other than 1, including the default 0, makes payCanWeb return false.
     */
    private int paywebview; //1表示打开走webview，0表示不走。默认不走webview

    public boolean payCanWeb() {
        return paywebview == 1;
    }
}
