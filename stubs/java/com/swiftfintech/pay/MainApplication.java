// Stand-in for the com.swiftfintech.pay (SwiftPass) payment SDK's trade-type constants (billing stand-in).
package com.swiftfintech.pay;

public class MainApplication {
    /** WeChat pay through the H5 page */
    public static final String PAY_WX_WAP = "pay.weixin.wap";
    /** WeChat pay through a mini program */
    public static final String PAY_MINI_PROGRAM = "pay.weixin.mini";
}
