/*
 * Write-only request body asking the server to check an Alipay order by its two trade numbers.
 */
package com.zensatra.tiktokwallpaper.bean.request;

public class VerifyAlipPayRqbean {
    private String outTradeNo;
    private String tradeNo;

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
