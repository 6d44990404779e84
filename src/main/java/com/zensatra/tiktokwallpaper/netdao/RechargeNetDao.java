/*
 * Sends recharge-module requests: WeChat and Alipay prepayment, verification of each payment, and
 * the list of recharge options. Each static method fills a request bean, wraps it in a BaseRequest
 * with a method constant and the bean as extendArgs, then sends it through the shared
 * RequestManager instance's requestGet under the recharge module name, naming the response class
 * it expects. Every reply goes through the same adapter. A non-null response is cast to that class
 * and handed to the caller's listener. A null response is reported as a failure, and a request
 * failure passes its code and message straight through.
 */
package com.zensatra.tiktokwallpaper.netdao;

import android.content.Context;

import com.zensatra.tiktokwallpaper.DataInterface;
import com.zensatra.tiktokwallpaper.bean.request.AliPrePayRqbean;
import com.zensatra.tiktokwallpaper.bean.request.FindRechargeListRqbean;
import com.zensatra.tiktokwallpaper.bean.request.VerifyAlipPayRqbean;
import com.zensatra.tiktokwallpaper.bean.request.VerifyWxPayRqbean;
import com.zensatra.tiktokwallpaper.bean.request.WxPrePayRqbean;
import com.zensatra.tiktokwallpaper.bean.response.AliprePayResponseData;
import com.zensatra.tiktokwallpaper.bean.response.FindRechargeListRspBean;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.bean.response.WxPrePayRespData;
import com.zensatra.tiktokwallpaper.httpmanager.BaseRequest;
import com.zensatra.tiktokwallpaper.httpmanager.RequestManager;
import com.zensatra.tiktokwallpaper.utils.Utils;

public class RechargeNetDao {

    private static String TAG = "RechargeNetDao";

    /**
     * Asks for a WeChat prepayment for one amount option. Besides amountId and payType it sends
     * the device id and an IPv4 string. The result reaches the caller only through listener.
     */
    public static void wxPrePay(Context context, int payType, int amountId, final OnWxPrePayListener listener)
    {
        WxPrePayRqbean rqbean = new WxPrePayRqbean();
        rqbean.setAmountId(amountId);
        rqbean.setPayType(payType);
        rqbean.setDeviceId(Utils.getDeviceId());
        // The IPv4 field is always this fixed string, not an address read from the device.
        rqbean.setIpv4("203.0.113.10");

        // The method constant picks the recharge operation and extendArgs carries its parameters.
        // Every method in this class repeats this same setup.
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.method = DataInterface.RechargeModule.WX_PRE_PAY;
        baseRequest.extendArgs = rqbean;

        // The class passed here must match the cast in onSuccess below, so change the two
        // together.
        RequestManager.getInstance().requestGet(context, DataInterface.RechargeModule.ModuleName,
                baseRequest, WxPrePayRespData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int totalPage, String message) {
                        // Listener is checked inside the callback, so the request is still sent
                        // when listener is null and its outcome is simply dropped.
                        if(listener!=null){
                            // A successful call with a null body is turned into a failure, with
                            // totalPage in the code slot. For example, onSuccess(null, 0, "msg")
                            // reaches listener.onFailed(0, "msg").
                            if(response!=null){
                                listener.onSuccess( (WxPrePayRespData)response );
                            }else{
                                listener.onFailed( totalPage, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errmsg) {
                        if(listener!=null){
                            // Request failures keep their code and message unchanged.
                            listener.onFailed( code, errmsg);
                        }
                    }
        });


    }

    /**
     * Same flow as wxPrePay, but the bean carries only amountId and payType, with no device id or
     * IP. The reply is cast to AliprePayResponseData.
     */
    public static void aliPrePay(Context context, int payType, int amountId, final OnAliPrePayListener listener)
    {
        AliPrePayRqbean rqbean = new AliPrePayRqbean();
        rqbean.setAmountId(amountId);
        rqbean.setPayType(payType);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.method = DataInterface.RechargeModule.ALI_PRE_PAY;
        baseRequest.extendArgs = rqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.RechargeModule.ModuleName,
                baseRequest, AliprePayResponseData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int totalPage, String message) {
                        if(listener!=null){
                            if(response!=null){
                                listener.onSuccess( (AliprePayResponseData)response );
                            }else{
                                // As in wxPrePay, an empty successful reply reports totalPage as
                                // the failure code.
                                listener.onFailed( totalPage, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errmsg) {
                        if(listener!=null){
                            listener.onFailed( code, errmsg);
                        }
                    }
                });
    }

    /**
     * 校验支付宝交易
     * @param context
     * @param listener
     */
    public static void verifyAliPay( Context context, String outTradeNo, String tradeNo, final NetDao.OnRequestDataListener listener)
    {
        // Both trade numbers are copied into the bean as given, with no null or empty check before
        // sending.
        VerifyAlipPayRqbean rqbean = new VerifyAlipPayRqbean();
        rqbean.setOutTradeNo(outTradeNo);
        rqbean.setTradeNo(tradeNo);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.method = DataInterface.RechargeModule.VERIFY_ALI_PAY;
        baseRequest.extendArgs = rqbean;

        // The reply is expected as the generic RequestData rather than a payment-specific type. It
        // goes to the shared NetDao.OnRequestDataListener instead of one of the interfaces
        // declared below.
        RequestManager.getInstance().requestGet(context, DataInterface.RechargeModule.ModuleName,
                baseRequest, RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int totalPage, String message) {
                        if(listener!=null){
                            if(response!=null){
                                listener.onSuccess( (RequestData)response );
                            }else{
                                // An empty successful reply becomes onFailed with totalPage as the
                                // code.
                                listener.onFailed( totalPage, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errmsg) {
                        if(listener!=null){
                            listener.onFailed( code, errmsg);
                        }
                    }
                });
    }

    /**
     * 校验微信支付结果
     * @param context
     * @param outTradeNo
     * @param listener
     */
    public static void verifyWxPay( Context context, String outTradeNo, final NetDao.OnRequestDataListener listener)
    {
        // Only outTradeNo is sent here, whereas verifyAliPay also sends tradeNo.
        VerifyWxPayRqbean rqbean = new VerifyWxPayRqbean();
        rqbean.setOutTradeNo( outTradeNo);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.method = DataInterface.RechargeModule.VERIFY_WX_PAY;
        baseRequest.extendArgs = rqbean;

        // Uses the same RequestData reply type and null-to-failure mapping as verifyAliPay.
        RequestManager.getInstance().requestGet(context, DataInterface.RechargeModule.ModuleName,
                baseRequest, RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int totalPage, String message) {
                        if(listener!=null){
                            if(response!=null){
                                listener.onSuccess( (RequestData)response );
                            }else{
                                listener.onFailed( totalPage, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errmsg) {
                        if(listener!=null){
                            listener.onFailed( code, errmsg);
                        }
                    }
                });
    }


    /**
     * 查询充值配置
     * @param context
     * @param rechargeType
     * @param listener
     */
    public static void findRechargeList(Context context, int rechargeType, final OnFindRechargeListListener listener)
    {
        // rechargeType is sent as given, with no range check.
        FindRechargeListRqbean rqbean = new FindRechargeListRqbean();
        rqbean.setRechargeType(rechargeType);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.method = DataInterface.RechargeModule.GET_RECHARGE_LIST;
        baseRequest.extendArgs = rqbean;

        // The reply is parsed as FindRechargeListRspBean and cast to it on success.
        RequestManager.getInstance().requestGet(context, DataInterface.RechargeModule.ModuleName,
                baseRequest, FindRechargeListRspBean.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int totalPage, String message) {
                        if(listener!=null){
                            if(response!=null){
                                listener.onSuccess( (FindRechargeListRspBean)response );
                            }else{
                                // An empty successful reply becomes onFailed with totalPage as the
                                // code.
                                listener.onFailed( totalPage, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errmsg) {
                        if(listener!=null){
                            listener.onFailed( code, errmsg);
                        }
                    }
                });
    }

    /**
     * Callback for findRechargeList. onFailed receives either a request error code or, for an
     * empty successful reply, the totalPage value together with the server message.
     */
    public interface OnFindRechargeListListener {

        void onSuccess(FindRechargeListRspBean response);

        void onFailed(int code, String errmsg);
    }



    /**
     * Callback for aliPrePay, with the same two sources of failure as OnFindRechargeListListener.
     */
    public interface OnAliPrePayListener {

        void onSuccess(AliprePayResponseData response);

        void onFailed(int code, String errmsg);
    }

    /**
     * Callback for wxPrePay. onSuccess gets the cast WxPrePayRespData, and onFailed covers both
     * request failures and null replies.
     */
    public interface OnWxPrePayListener {

        void onSuccess(WxPrePayRespData response);

        void onFailed(int code, String errmsg);
    }
}
