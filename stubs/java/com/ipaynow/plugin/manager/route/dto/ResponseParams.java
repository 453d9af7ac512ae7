// Stand-in for the com.ipaynow.plugin payment plugin's pay result (billing stand-in).
package com.ipaynow.plugin.manager.route.dto;

/** respCode: "00" paid, "01" failed (errorCode says why), "02" cancelled, "03" unknown. */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
