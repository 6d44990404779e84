/*
 * Write-only request body asking to check a WeChat order by outTradeNo.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class VerifyWxPayRqbean {
    private String outTradeNo;

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
