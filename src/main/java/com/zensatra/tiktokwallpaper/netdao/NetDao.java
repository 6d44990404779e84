/*
 * Turns each remote operation the app needs into one static call that builds a request and reports
 * back through a typed listener. Each method copies its arguments into a request bean and wraps it
 * in a BaseRequest: the `method` field names the remote operation and `extendArgs` carries the
 * bean. It then hands the request to the RequestManager singleton with a module name and the
 * response class to parse into. An anonymous OnResponseListener casts the parsed object and
 * forwards it to one of the listener interfaces declared here. A null response or a transport
 * failure becomes onFailed(code, message), and every listener call is guarded against a null
 * listener. The class holds no fields, so calls share no state here. Only login and getUserInfo
 * look inside the response body before deciding success.
 */
package com.zensatra.tiktokwallpaper.netdao;

import android.content.Context;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.DataInterface;
import com.zensatra.tiktokwallpaper.bean.request.AddWordRqbean;
import com.zensatra.tiktokwallpaper.bean.request.AlbumIdRqbean;
import com.zensatra.tiktokwallpaper.bean.request.ClassificationVideoRqbean;
import com.zensatra.tiktokwallpaper.bean.request.EditAlbumCoverRqbean;
import com.zensatra.tiktokwallpaper.bean.request.EditAlbumInfoRqbean;
import com.zensatra.tiktokwallpaper.bean.request.FindUserInfoRequestBean;
import com.zensatra.tiktokwallpaper.bean.request.GetSmsCodeRqbean;
import com.zensatra.tiktokwallpaper.bean.request.LoginRequestBean;
import com.zensatra.tiktokwallpaper.bean.request.NewAlbumRqbean;
import com.zensatra.tiktokwallpaper.bean.request.PageIndexRqbean;
import com.zensatra.tiktokwallpaper.bean.request.RegisterCompleteRqbean;
import com.zensatra.tiktokwallpaper.bean.request.RegisterRqbean;
import com.zensatra.tiktokwallpaper.bean.request.TarUserIdRqbean;
import com.zensatra.tiktokwallpaper.bean.request.UpdateVideoInfoRqbean;
import com.zensatra.tiktokwallpaper.bean.request.UpdateWordRqbean;
import com.zensatra.tiktokwallpaper.bean.request.UploadVideoRqbean;
import com.zensatra.tiktokwallpaper.bean.request.VerifySmsCodeRqbean;
import com.zensatra.tiktokwallpaper.bean.request.VideoAlbumIdRqbean;
import com.zensatra.tiktokwallpaper.bean.request.VideoIdRqbean;
import com.zensatra.tiktokwallpaper.bean.request.WordIdRqbean;
import com.zensatra.tiktokwallpaper.bean.response.AddWordRspData;
import com.zensatra.tiktokwallpaper.bean.response.AlbumVideoListRspData;
import com.zensatra.tiktokwallpaper.bean.response.AlbumWordListRspData;
import com.zensatra.tiktokwallpaper.bean.response.AppParamsRspBean;
import com.zensatra.tiktokwallpaper.bean.response.CheckUpdateData;
import com.zensatra.tiktokwallpaper.bean.response.ClassificationListRspData;
import com.zensatra.tiktokwallpaper.bean.response.GetSmsCodeRspBean;
import com.zensatra.tiktokwallpaper.bean.response.HomeAlbumRspData;
import com.zensatra.tiktokwallpaper.bean.response.LoginReqData;
import com.zensatra.tiktokwallpaper.bean.response.NewAlbumRspData;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.bean.response.UploadVideoRspData;
import com.zensatra.tiktokwallpaper.bean.response.UserAlbumListRspBean;
import com.zensatra.tiktokwallpaper.bean.response.UserInfoData;
import com.zensatra.tiktokwallpaper.bean.response.VipResourceListRspBean;
import com.zensatra.tiktokwallpaper.httpmanager.BaseRequest;
import com.zensatra.tiktokwallpaper.httpmanager.RequestManager;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

/**
 * 网络请求调用封装类
 */
public class NetDao {
    /** --------------------------------------------注册登录相关------------------------------------------------------ **/


    public interface OnUserInfoListener {
        /**
         * Shared by register, registerComplete and getUserInfo, all of which parse into
         * UserInfoData. From register and registerComplete the object arrives without any check of
         * its body code, so a server-side rejection still lands in onSuccess and the receiver must
         * inspect the body itself. From getUserInfo only bodies whose code equals Constant.SUCCESS
         * get here.
         */
        void onSuccess(UserInfoData userInfoData);

        /**
         * errCode is the requestCode reported by RequestManager, not a code read from the response
         * body. It arrives either from a transport failure or from a success callback whose parsed
         * response was null.
         */
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Copies all four arguments into a RegisterRqbean and sends it with requestGet to the account
     * module under REIGSTER_ACCOUNT. isPhone is an int forwarded unchanged; nothing here gives it
     * a meaning or checks its range. Unlike login, the user id travels inside the payload bean
     * rather than on the envelope's uid field.
     */
    public static void register(Context context, int isPhone, String userId, String password, String deviceid, final OnUserInfoListener listener) {
        RegisterRqbean registerRqbean = new RegisterRqbean();
        registerRqbean.setUserId(userId);
        registerRqbean.setDeviceid(deviceid);
        registerRqbean.setPassword(password);
        registerRqbean.setIsPhone(isPhone);

        // The generic parameter ties the envelope to its payload type. `method` selects the
        // operation within the module passed to RequestManager, and `extendArgs` is the bean that
        // carries the arguments. Every method below repeats this pattern with its own bean and
        // constant.
        BaseRequest<RegisterRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AccountModule.REIGSTER_ACCOUNT;
        request.extendArgs = registerRqbean;

        // The class argument tells RequestManager what type to build from the reply. The cast
        // inside onSuccess relies on the two matching. If one were changed without the other, the
        // callback would throw ClassCastException instead of reaching the listener.
        RequestManager.getInstance().requestGet(context, DataInterface.AccountModule.ModuleName, request, UserInfoData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (listener != null) {
                    // A success callback with a null response is turned into a failure that
                    // carries the same requestCode and message. Receivers therefore never see
                    // onSuccess(null) from this method.
                    if (response != null) {
                        UserInfoData userInfoData = (UserInfoData) response;
                        listener.onSuccess(userInfoData);
                    }else {
                        listener.onFailed(requestCode,message);
                    }
                }
            }

            // Transport-level failures pass straight through with RequestManager's code and
            // message untouched.
            @Override
            public void onFailure(int requestCode, String message) {
                if (listener != null) {
                    listener.onFailed(requestCode,message);
                }
            }
        });
    }


    /**
     * Fills a RegisterCompleteRqbean with a user id, display name, avatar URL and avatar thumbnail
     * URL, then sends it to the account module under REGISTER_COMPLETE. Results are handled
     * exactly as in register, with the same listener type and no look at the body code. This code
     * neither enforces nor checks any ordering against register.
     */
    public static void registerComplete(Context context, String userid, String username, String avatarurl, String avatarthumburl, final OnUserInfoListener listener) {
        RegisterCompleteRqbean rqbean = new RegisterCompleteRqbean();
        rqbean.setUserId(userid);
        rqbean.setUserName(username);
        rqbean.setAvatarUrl(avatarurl);
        rqbean.setAvatarThumbUrl(avatarthumburl);


        // The URLs are only strings placed in the payload; no image data passes through this
        // method.
        BaseRequest<RegisterCompleteRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AccountModule.REGISTER_COMPLETE;
        request.extendArgs = rqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.AccountModule.ModuleName, request, UserInfoData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (listener != null) {
                    if (response != null) {
                        UserInfoData userInfoData = (UserInfoData) response;
                        listener.onSuccess(userInfoData);
                    }else {
                        listener.onFailed(requestCode,message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (listener != null) {
                    listener.onFailed(requestCode, message);
                }
            }
        });
    }


    /**
     * onSuccess receives a LoginReqData only after two checks in login's callback: the body code
     * equals Constant.SUCCESS, and the embedded user status is not 4.
     */
    public interface OnLoginListener {
        void onSuccess(LoginReqData loginReqData);

        /**
         * errMessage comes from one of three sources. It is the transport message on network
         * failure or a null response, the body's own message on a non-success code, or a fixed ban
         * text when the status is 4.
         */
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Unlike the other methods, login interprets the reply before it consults the listener. The
     * user id is placed on the BaseRequest's uid field, while the password and device id go into
     * the LoginRequestBean payload. The reply is parsed into LoginReqData with a GET to the
     * account module under DO_LOGIN.
     */
    public static void login(Context context, String userid, String password, String deviceid, final OnLoginListener listener) {
        LoginRequestBean bean = new LoginRequestBean();
        bean.setPassword(password);
        bean.setDeviceid(deviceid);

        BaseRequest<LoginRequestBean> loginRequest = new BaseRequest<>();
        loginRequest.method = DataInterface.AccountModule.DO_LOGIN;
        // The LoginRequestBean is given no user id in this method; the id reaches the server only
        // through this envelope field.
        loginRequest.uid = userid;
        loginRequest.extendArgs = bean;

        RequestManager.getInstance().requestGet(context, DataInterface.AccountModule.ModuleName, loginRequest, LoginReqData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                // Null is checked before any body access, so a missing parsed response skips the
                // business checks below and goes straight to the transport-message failure branch.
                if (response != null) {
                    LoginReqData loginReqData = (LoginReqData) response;
                    // The equality test is called on the constant, so a null code from the body
                    // fails the comparison and takes the else branch rather than throwing.
                    if (Constant.SUCCESS.equals(loginReqData.getBody().getCode())) {
                        // Status 4 is the only status value rejected here. For example, a reply
                        // with a success code and status 4 shows the toast and calls
                        // onFailed(requestCode, fixed text). The same reply with status 1 reaches
                        // onSuccess unchanged.
                        if (4 == loginReqData.getBody().getUserInfo().getStatus()) {
                            // The toast is raised before and independently of the listener null
                            // check, so it appears even when the caller passed no listener.
                            ToastUtil.showToast("您的账号存在违规行为，此账号已被封禁");
                            if (listener != null) {
                                listener.onFailed(requestCode, "此账号已被封禁");
                            }
                        }else {
                            if (listener != null) {
                                listener.onSuccess(loginReqData);
                            }
                        }
                    }else {
                        if (listener != null) {
                            // Unlike getUserInfo, a non-success code forwards the message from the
                            // response body, not RequestManager's message.
                            listener.onFailed(requestCode, loginReqData.getBody().getMessage());
                        }
                    }
                }else {
                    if (listener != null) {
                        listener.onFailed(requestCode,message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (listener != null) {
                    listener.onFailed(requestCode, message);
                }
            }
        });
    }


    /**
     * The uid argument is the user to look up; it is sent as tarUserId in a
     * FindUserInfoRequestBean to the user module under FIND_USERINFO. On a success code the user's
     * status is cached before the listener runs.
     */
    public static void getUserInfo(Context context, final String uid, final OnUserInfoListener onUserInfoListener) {
        FindUserInfoRequestBean findUserInfoRequestBean = new FindUserInfoRequestBean();
        findUserInfoRequestBean.setTarUserId(uid);
        BaseRequest<FindUserInfoRequestBean> request = new BaseRequest<>();
        request.method = DataInterface.UserModule.FIND_USERINFO;
        request.extendArgs = findUserInfoRequestBean;
        RequestManager.getInstance().requestGet(context, DataInterface.UserModule.ModuleName, request,
                UserInfoData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (response != null) {
                            final UserInfoData userInfoData = (UserInfoData) response;
                            if (Constant.SUCCESS.equals(userInfoData.getBody().getCode())) {
                                // The cache is written before the listener is called, so anything
                                // the listener triggers already sees the new account limit level.
                                // Only success-code replies write it; failures leave the
                                // previously cached value as it was. The code does not compare uid
                                // with any signed-in user before storing, so looking up any user
                                // overwrites the value.
                                MCache.setAccountLimitLevel(userInfoData.getBody().getUserinfo().getStatus());
                                if (onUserInfoListener != null) {
                                    onUserInfoListener.onSuccess(userInfoData);
                                }
                            } else {
                                if (onUserInfoListener != null) {
                                    // On a non-success body code this passes RequestManager's
                                    // message rather than the body's message, so the text shown
                                    // may not describe the server's refusal.
                                    onUserInfoListener.onFailed(requestCode, message);
                                }
                            }
                        } else {
                            if (onUserInfoListener != null) {
                                onUserInfoListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onUserInfoListener != null) {
                            onUserInfoListener.onFailed(requestCode, message);
                        }
                    }
                });

    }


    /** --------------------------------------------------节目部分-------------------------------------------------------- **/


    public interface OnVipResourceListListener {
        /**
         * Used only by the findSelectedVideoList overload that targets the main module.
         */
        void onSuccess(VipResourceListRspBean vipResourceListRspBean);

        void onFailed(int errCode, String errMessage);
    }

    /**
     * Sends the page index with requestPost to the main module under FIND_SELECTED_VIDEO and
     * parses a VipResourceListRspBean. Another overload with the same name and first two
     * parameters exists, so the listener's type chooses which one runs. A bare null listener
     * argument will not compile, because both overloads would match equally.
     */
    public static void findSelectedVideoList(Context context, int pageIndex, final OnVipResourceListListener vipResourceListListener) {

        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.MainModule.FIND_SELECTED_VIDEO;
        request.extendArgs = pageIndexRqbean;

        // POST is used here and by the other video-list requests, while most other calls use
        // requestGet. How the two differ on the wire is decided inside RequestManager.
        RequestManager.getInstance().requestPost(context, DataInterface.MainModule.ModuleName, request, VipResourceListRspBean.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (vipResourceListListener != null) {
                    if (response != null) {
                        VipResourceListRspBean vipResourceListRspBean = (VipResourceListRspBean) response;
                        vipResourceListListener.onSuccess(vipResourceListRspBean);
                    } else {
                        vipResourceListListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (vipResourceListListener != null) {
                    vipResourceListListener.onFailed(requestCode, message);
                }
            }
        });
    }



    /**
     * Shared by every call that parses an AlbumVideoListRspData: the two video-module selected
     * lists, the hot list, album videos and classification videos. A receiver that handles more
     * than one of them cannot tell from the callback which request produced the data.
     */
    public interface OnAlbumVideoListRspDataListener {
        void onSuccess(AlbumVideoListRspData albumVideoListRspData);

        void onFailed(int errCode, String errMessage);
    }

    /**
     * Same PageIndexRqbean payload as the other selected-list calls, but sent with requestPost to
     * the video module under FIND_SELECTED_VIDEO_652, and parsed as AlbumVideoListRspData. The
     * page index is forwarded without any range check.
     */
    public static void findSelectedVideoList652(Context context, int pageIndex, final OnAlbumVideoListRspDataListener onAlbumVideoListRspDataListener) {

        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.VideoModule.FIND_SELECTED_VIDEO_652;
        request.extendArgs = pageIndexRqbean;

        RequestManager.getInstance().requestPost(context, DataInterface.VideoModule.ModuleName, request, AlbumVideoListRspData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    if (response != null) {
                        AlbumVideoListRspData albumVideoListRspData = (AlbumVideoListRspData) response;
                        onAlbumVideoListRspDataListener.onSuccess(albumVideoListRspData);
                    } else {
                        onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                }
            }
        });
    }



    /**
     * Second overload of findSelectedVideoList: same payload and POST, but aimed at the video
     * module's FIND_SELECTED_VIDEO rather than the main module's. It parses AlbumVideoListRspData.
     * Passing an OnAlbumVideoListRspDataListener selects this version at compile time.
     */
    public static void findSelectedVideoList(Context context, int pageIndex, final OnAlbumVideoListRspDataListener onAlbumVideoListRspDataListener) {

        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.VideoModule.FIND_SELECTED_VIDEO;
        request.extendArgs = pageIndexRqbean;

        RequestManager.getInstance().requestPost(context, DataInterface.VideoModule.ModuleName, request, AlbumVideoListRspData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    if (response != null) {
                        AlbumVideoListRspData albumVideoListRspData = (AlbumVideoListRspData) response;
                        onAlbumVideoListRspDataListener.onSuccess(albumVideoListRspData);
                    } else {
                        onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 请求热门视频列表 */
    public static void findHotOrderVideoList(Context context, int pageIndex, final OnAlbumVideoListRspDataListener onAlbumVideoListRspDataListener) {
        // The page index goes into the bean unchanged, so zero or negative values reach the server
        // as given. The request is POSTed to the video module under FIND_HOT_ORDER_LIST.
        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.VideoModule.FIND_HOT_ORDER_LIST;
        request.extendArgs = pageIndexRqbean;

        // Same parse type and listener as the selected lists, so a screen can reuse one receiver
        // for both feeds.
        RequestManager.getInstance().requestPost(context, DataInterface.VideoModule.ModuleName, request, AlbumVideoListRspData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    if (response != null) {
                        AlbumVideoListRspData albumVideoListRspData = (AlbumVideoListRspData) response;
                        onAlbumVideoListRspDataListener.onSuccess(albumVideoListRspData);
                    } else {
                        onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                }
            }
        });
    }



    /**----------------------------------------------------其它信息---------------------------------------------------- **/
    /**
     * 检测应用是否升级监听
     */
    public interface OnCheckUpdateListener {
        /**
         * onSuccess gets the parsed CheckUpdateData as is; nothing here compares versions or
         * decides whether an update is needed.
         */
        void onSuccess(CheckUpdateData checkUpdateData);

        void onFailed(int errCode, String errMessage);
    }

    /**
     * Differs from the other requests in two ways. The module argument is
     * DataInterface.CHECK_UPDATE_URL rather than a module's ModuleName, and the operation name is
     * a string literal rather than a DataInterface constant. Renaming the remote operation
     * therefore means editing this literal directly.
     */
    public static void checkUpdate(Context context, final OnCheckUpdateListener listener) {
        // A raw BaseRequest with no extendArgs, so the request carries only the operation name.
        BaseRequest request = new BaseRequest();
        request.method = "tiktokCheckupdate";
        RequestManager.getInstance().requestGet(context, DataInterface.CHECK_UPDATE_URL, request,
                CheckUpdateData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (listener != null) {
                            if (response != null) {
                                CheckUpdateData data = (CheckUpdateData) response;
                                listener.onSuccess(data);
                            } else {
                                listener.onFailed(requestCode, message);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (listener != null) {
                            listener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /**
     * 请求自定义应用参数
     */
    public interface OnAppParamsListener {
        /**
         * onSuccess receives the AppParamsRspBean as parsed; this code neither caches nor applies
         * the parameters.
         */
        void onSuccess(AppParamsRspBean appParamsRspBean);

        void onFailed(int errCode, String errMessage);
    }

    /**
     * GETs GET_APP_PARAMS from the main module with no payload. The envelope is declared
     * BaseRequest<Object> but built from a raw constructor, and extendArgs stays unset.
     */
    public static void getAppParams(Context context, final OnAppParamsListener listener) {
        // Declaring the type argument Object leaves extendArgs free for any payload, though none
        // is assigned before the request is sent.
        BaseRequest<Object> request = new BaseRequest();
        request.method = DataInterface.MainModule.GET_APP_PARAMS;
        RequestManager.getInstance().requestGet(context, DataInterface.MainModule.ModuleName, request,
                AppParamsRspBean.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (listener != null) {
                            if (response != null) {
                                AppParamsRspBean data = (AppParamsRspBean) response;
                                listener.onSuccess(data);
                            } else {
                                listener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (listener != null) {
                            listener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /**
     * 验证手机验证码
     */
    public static void verifySmsPhoneCode(Context context, String phoneNumber, String smsCode, final OnRequestDataListener onRequestDataListener) {
        // Sends the phone number and the code the user typed to the user module under
        // VERIFY_SMSCODE. It reports through OnRequestDataListener, which is declared further
        // down; Java allows nested types to be referenced before their declaration. onSuccess only
        // means a reply arrived; whether the code matched must be read from the RequestData.
        VerifySmsCodeRqbean verifySmsCodeRqbean = new VerifySmsCodeRqbean();
        verifySmsCodeRqbean.setPhonenumber(phoneNumber);
        verifySmsCodeRqbean.setSmscode(smsCode);

        BaseRequest<VerifySmsCodeRqbean> request = new BaseRequest<>();
        request.method = DataInterface.UserModule.VERIFY_SMSCODE;
        request.extendArgs = verifySmsCodeRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.UserModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onRequestDataListener != null) {
                    if (response != null) {
                        RequestData requestData = (RequestData) response;
                        onRequestDataListener.onSuccess(requestData);
                    }else {
                        onRequestDataListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onRequestDataListener != null) {
                    onRequestDataListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 请求短信验证码 */
    public interface OnGetSmsphoneCodeListener {
        /**
         * onSuccess gets the GetSmsCodeRspBean without any check of its body, so a refused send
         * still arrives here.
         */
        void onSuccess(GetSmsCodeRspBean getSmsCodeRspBean);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * type is an int forwarded unchanged alongside the phone number to the user module under
     * GET_SMSCODE. Neither value is validated here; formatting and range checks must happen before
     * the call.
     */
    public static void getSmsPhoneCode(Context context, int type, String phoneNumber, final OnGetSmsphoneCodeListener onGetSmsphoneCodeListener) {
        GetSmsCodeRqbean getSmsCodeRqbean = new GetSmsCodeRqbean();
        getSmsCodeRqbean.setPhonenumber(phoneNumber);
        getSmsCodeRqbean.setType(type);
        BaseRequest<GetSmsCodeRqbean> request = new BaseRequest<>();
        request.method = DataInterface.UserModule.GET_SMSCODE;
        request.extendArgs = getSmsCodeRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.UserModule.ModuleName, request, GetSmsCodeRspBean.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onGetSmsphoneCodeListener != null) {
                    if (response != null) {
                        GetSmsCodeRspBean getSmsCodeRspBean = (GetSmsCodeRspBean) response;
                        onGetSmsphoneCodeListener.onSuccess(getSmsCodeRspBean);
                    }else {
                        onGetSmsphoneCodeListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onGetSmsphoneCodeListener != null) {
                    onGetSmsphoneCodeListener.onFailed(requestCode, message);
                }
            }
        });
    }

    /**------------------------------------------------------合集相关------------------------------------------------------------**/

    public interface OnFindUserAlbumLstListener {
        /**
         * Shared by findUserAlbumList, findHomeRecommendAlbumList and findVipAlbumList, which all
         * parse into UserAlbumListRspBean.
         */
        void onSuccess(UserAlbumListRspBean userAlbumListRspBean);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Puts the target user id in a TarUserIdRqbean and GETs FIND_USER_ALBUM_LIST from the album
     * module. getUserInfo sets a field of the same name but uses a different bean class. No page
     * index is sent, so this list request is not paged here.
     */
    public static void findUserAlbumList(Context context, String tarUserId, final OnFindUserAlbumLstListener onFindUserAlbumLstListener) {
        TarUserIdRqbean findUserAlbumLstRqbean = new TarUserIdRqbean();
        findUserAlbumLstRqbean.setTarUserId(tarUserId);

        BaseRequest<TarUserIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.FIND_USER_ALBUM_LIST;
        request.extendArgs = findUserAlbumLstRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                UserAlbumListRspBean.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    if (response != null) {
                        UserAlbumListRspBean userAlbumListRspBean = (UserAlbumListRspBean) response;
                        onFindUserAlbumLstListener.onSuccess(userAlbumListRspBean);
                    }else {
                        onFindUserAlbumLstListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    onFindUserAlbumLstListener.onFailed(requestCode, message);
                }
            }
        });

    }

    /** 新建合集 **/
    public interface OnNewAlbumRspDataListener {
        /**
         * Shared by newVideoAlbum and findAlbumInfo, which both parse into NewAlbumRspData.
         */
        void onSuccess(NewAlbumRspData newAlbumRspData);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Sends only a name and description under CREATE_NEW_ALBUM in the album module; no album id is
     * supplied by the caller. Duplicate names are not checked here, and each call sends a new
     * request.
     */
    public static void newVideoAlbum(Context context, String albumName, String albumDesc, final OnNewAlbumRspDataListener onNewAlbumRspDataListener) {
        NewAlbumRqbean newAlbumRqbean = new NewAlbumRqbean();
        newAlbumRqbean.setAlbumName(albumName);
        newAlbumRqbean.setAlbumDesc(albumDesc);

        BaseRequest<NewAlbumRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.CREATE_NEW_ALBUM;
        request.extendArgs = newAlbumRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                NewAlbumRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onNewAlbumRspDataListener != null) {
                            if (response != null) {
                                NewAlbumRspData newAlbumRspData = (NewAlbumRspData) response;
                                onNewAlbumRspDataListener.onSuccess(newAlbumRspData);
                            }else {
                                onNewAlbumRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onNewAlbumRspDataListener != null) {
                            onNewAlbumRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 删除合集 **/
    public interface OnRequestDataListener {
        /**
         * The generic result listener, used by verifySmsPhoneCode, deleteVideoAlbum,
         * updateAlbumInfo, updateAlbumCover, collectAlbum, unCollectAlbum, deleteVideo,
         * updateVideoInfo, deleteAlbumWord, updateAlbumWord, collectWord, unCollectWord, exitApp
         * and countUseVideo. Because onSuccess gets the raw RequestData unchecked, each receiver
         * must read the body to know whether the operation was accepted.
         */
        void onSuccess(RequestData requestData);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * The album id is a boxed Long placed in a VideoAlbumIdRqbean and sent under DELETE_ALBUM.
     * findAlbumWordList wraps the same kind of id in a different bean, AlbumIdRqbean, so the two
     * are not interchangeable when editing payloads.
     */
    public static void deleteVideoAlbum(Context context, Long albumid, final OnRequestDataListener onDeleteVideoAlbumRspDataListener) {
        VideoAlbumIdRqbean videoAlbumIdRqbean = new VideoAlbumIdRqbean();
        videoAlbumIdRqbean.setAlbumId(albumid);

        BaseRequest<VideoAlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.DELETE_ALBUM;
        request.extendArgs = videoAlbumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onDeleteVideoAlbumRspDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onDeleteVideoAlbumRspDataListener.onSuccess(requestData);
                            }else {
                                onDeleteVideoAlbumRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onDeleteVideoAlbumRspDataListener != null) {
                            onDeleteVideoAlbumRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 修改合集内容 */
    public static void updateAlbumInfo(Context context, Long albumid, String albumname, String albumdesc, final OnRequestDataListener onUpdateAlbumInfoRspDataListener) {
        // Sends id, name and description together under UPDATE_ALBUM_INFO. The method does not
        // fill in unchanged fields from elsewhere, so callers must supply current values for
        // fields they are not changing.
        EditAlbumInfoRqbean editAlbumInfoRqbean = new EditAlbumInfoRqbean();
        editAlbumInfoRqbean.setAlbumId(albumid);
        editAlbumInfoRqbean.setAlbumName(albumname);
        editAlbumInfoRqbean.setAlbumDesc(albumdesc);

        BaseRequest<EditAlbumInfoRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.UPDATE_ALBUM_INFO;
        request.extendArgs = editAlbumInfoRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onUpdateAlbumInfoRspDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onUpdateAlbumInfoRspDataListener.onSuccess(requestData);
                            }else {
                                onUpdateAlbumInfoRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onUpdateAlbumInfoRspDataListener != null) {
                            onUpdateAlbumInfoRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 修改合集封面 */
    public static void updateAlbumCover(Context context, Long albumid, String coverImg, String thumbUrl, final OnRequestDataListener onUpdateAlbumRspDataListener) {
        // Sends image references, not image data, under UPDATE_ALBUM_COVER. Both the full cover
        // and the thumbnail URL are set on every call, so both must be valid for the same picture.
        EditAlbumCoverRqbean editAlbumCoverRqbean = new EditAlbumCoverRqbean();
        editAlbumCoverRqbean.setAlbumId(albumid);
        editAlbumCoverRqbean.setCoverImg(coverImg);
        editAlbumCoverRqbean.setThumbUrl(thumbUrl);

        BaseRequest<EditAlbumCoverRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.UPDATE_ALBUM_COVER;
        request.extendArgs = editAlbumCoverRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onUpdateAlbumRspDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onUpdateAlbumRspDataListener.onSuccess(requestData);
                            }else {
                                onUpdateAlbumRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onUpdateAlbumRspDataListener != null) {
                            onUpdateAlbumRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 请求合集详情 */
    public static void findAlbumInfo(Context context, Long albumid, final OnNewAlbumRspDataListener onNewAlbumRspDataListener) {
        // Reuses the create-album response type and listener for FIND_ALBUM_DETAIL, with the same
        // VideoAlbumIdRqbean payload as the delete and collect calls. One listener object can
        // serve both creation and lookup.
        VideoAlbumIdRqbean videoAlbumIdRqbean = new VideoAlbumIdRqbean();
        videoAlbumIdRqbean.setAlbumId(albumid);

        BaseRequest<VideoAlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.FIND_ALBUM_DETAIL;
        request.extendArgs = videoAlbumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                NewAlbumRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onNewAlbumRspDataListener != null) {
                            if (response != null) {
                                NewAlbumRspData newAlbumRspData = (NewAlbumRspData) response;
                                onNewAlbumRspDataListener.onSuccess(newAlbumRspData);
                            }else {
                                onNewAlbumRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onNewAlbumRspDataListener != null) {
                            onNewAlbumRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 收藏合集 */
    public static void collectAlbum(Context context, Long albumid, final OnRequestDataListener onRequestDataListener) {
        // Sends the album id under COLLECT_ALBUM in the album module. Nothing here remembers that
        // the album was collected, so repeated calls each send a request.
        VideoAlbumIdRqbean videoAlbumIdRqbean = new VideoAlbumIdRqbean();
        videoAlbumIdRqbean.setAlbumId(albumid);

        BaseRequest<VideoAlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.COLLECT_ALBUM;
        request.extendArgs = videoAlbumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 取消收藏合集 */
    public static void unCollectAlbum(Context context, Long albumid, final OnRequestDataListener onRequestDataListener) {
        // Mirror of collectAlbum under UN_COLLECT_ALBUM, with the same payload and listener. Order
        // relative to a pending collect call is not coordinated here.
        VideoAlbumIdRqbean videoAlbumIdRqbean = new VideoAlbumIdRqbean();
        videoAlbumIdRqbean.setAlbumId(albumid);

        BaseRequest<VideoAlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.UN_COLLECT_ALBUM;
        request.extendArgs = videoAlbumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 获取合集内视频列表 */
    public static void findAlbumVideos(Context context, Long albumid, final OnAlbumVideoListRspDataListener onAlbumVideoListRspDataListener) {
        // Unlike the paged video lists, this one is a GET to the album module with only an album
        // id. No page index is sent, so any paging of an album's videos is not handled by this
        // method.
        VideoAlbumIdRqbean videoAlbumIdRqbean = new VideoAlbumIdRqbean();
        videoAlbumIdRqbean.setAlbumId(albumid);

        BaseRequest<VideoAlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.FIND_ALBUM_VIDEOS;
        request.extendArgs = videoAlbumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                AlbumVideoListRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onAlbumVideoListRspDataListener != null) {
                            if (response != null) {
                                AlbumVideoListRspData albumVideoListRspData = (AlbumVideoListRspData) response;
                                onAlbumVideoListRspDataListener.onSuccess(albumVideoListRspData);
                            }else {
                                onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onAlbumVideoListRspDataListener != null) {
                            onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 上传视频 */
    public interface OnUploadVideoRspDataListener {
        /**
         * Used only by uploadVideo; the parsed UploadVideoRspData is passed on without a body
         * check.
         */
        void onSuccess(UploadVideoRspData uploadVideoRspData);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Sends only strings and an album id under UPLOAD_VIDEO; no file bytes pass through this
     * method. The video and thumbnail URLs must already point at stored media when it is called.
     */
    public static void uploadVideo(Context context, Long albumid, String videoTitle, String videoDesc, String videoUrl, String thumbUrl, final OnUploadVideoRspDataListener onUploadVideoRspDataListener) {
        UploadVideoRqbean uploadVideoRqbean = new UploadVideoRqbean();
        uploadVideoRqbean.setAlbumId(albumid);
        uploadVideoRqbean.setVideoTitle(videoTitle);
        uploadVideoRqbean.setVideoDesc(videoDesc);
        uploadVideoRqbean.setVideoUrl(videoUrl);
        uploadVideoRqbean.setThumbUrl(thumbUrl);

        BaseRequest<UploadVideoRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.UPLOAD_VIDEO;
        request.extendArgs = uploadVideoRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                UploadVideoRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onUploadVideoRspDataListener != null) {
                            if (response != null) {
                                UploadVideoRspData uploadVideoRspData = (UploadVideoRspData) response;
                                onUploadVideoRspDataListener.onSuccess(uploadVideoRspData);
                            }else {
                                onUploadVideoRspDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onUploadVideoRspDataListener != null) {
                            onUploadVideoRspDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 删除视频 */
    public static void deleteVideo(Context context, Long videoid, final OnRequestDataListener onRequestDataListener) {
        // Sends the video id in a VideoIdRqbean to the album module under DELETE_VIDEO.
        // countUseVideo sends the same bean class to the video module instead.
        VideoIdRqbean videoIdRqbean = new VideoIdRqbean();
        videoIdRqbean.setVideoId(videoid);

        BaseRequest<VideoIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.DELETE_VIDEO;
        request.extendArgs = videoIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 修改视频信息 */
    public static void updateVideoInfo(Context context, Long videoid, String videoTitle, String videoDesc, final OnRequestDataListener onRequestDataListener) {
        // Only title and description are sent under UPDATE_VIDEO_INFO; the video's URL and album
        // cannot be changed through this call.
        UpdateVideoInfoRqbean updateVideoInfoRqbean = new UpdateVideoInfoRqbean();
        updateVideoInfoRqbean.setVideoId(videoid);
        updateVideoInfoRqbean.setVideoTitle(videoTitle);
        updateVideoInfoRqbean.setVideoDesc(videoDesc);

        BaseRequest<UpdateVideoInfoRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.UPDATE_VIDEO_INFO;
        request.extendArgs = updateVideoInfoRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 添加词语 */
    public interface OnAddWordListener {
        /**
         * Used only by addAlbumWord; onSuccess gets the AddWordRspData as parsed.
         */
        void onSuccess(AddWordRspData addWordRspData);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Copies the album id, word, phonetic symbol, explanation and audio URL into an AddWordRqbean
     * and GETs ADD_WORD from the word module. The audio is referenced by URL only, and duplicate
     * words are not checked here.
     */
    public static void addAlbumWord(Context context, Long albumid, String enword, String phoneticSymbol, String explanation, String audioUrl,
                                 final OnAddWordListener onAddWordListener) {
        AddWordRqbean addWordRqbean = new AddWordRqbean();
        addWordRqbean.setAlbumId(albumid);
        addWordRqbean.setEnWord(enword);
        addWordRqbean.setPhoneticSymbol(phoneticSymbol);
        addWordRqbean.setExplanation(explanation);
        addWordRqbean.setAudioUrl(audioUrl);


        BaseRequest<AddWordRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.ADD_WORD;
        request.extendArgs = addWordRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                AddWordRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onAddWordListener != null) {
                            if (response != null) {
                                AddWordRspData addWordRspData = (AddWordRspData) response;
                                onAddWordListener.onSuccess(addWordRspData);
                            }else {
                                onAddWordListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onAddWordListener != null) {
                            onAddWordListener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 删除词语 */
    public static void deleteAlbumWord(Context context, Long wordid, final OnRequestDataListener onRequestDataListener) {
        // The word id travels in a WordIdRqbean, the same payload class used by collectWord and
        // unCollectWord. The three differ only in the DataInterface constant.
        WordIdRqbean wordIdRqbean = new WordIdRqbean();
        wordIdRqbean.setWordId(wordid);

        BaseRequest<WordIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.DELETE_WORD;
        request.extendArgs = wordIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 修改词语 */
    public static void updateAlbumWord(Context context, Long wordid, String enword, String phoneticSymbol, String explanation, String audioUrl,
                                    final OnRequestDataListener onRequestDataListener) {
        // Takes the same content fields as addAlbumWord but is keyed by word id; no album id is
        // set on the payload. A word cannot be moved between albums through this call.
        UpdateWordRqbean updateWordRqbean = new UpdateWordRqbean();
        updateWordRqbean.setWordId(wordid);
        updateWordRqbean.setEnWord(enword);
        updateWordRqbean.setPhoneticSymbol(phoneticSymbol);
        updateWordRqbean.setExplanation(explanation);
        updateWordRqbean.setAudioUrl(audioUrl);

        BaseRequest<UpdateWordRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.UPDATE_WORD;
        request.extendArgs = updateWordRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 合集内单词列表信息 */
    public interface OnFindAlbumWordListListener {
        /**
         * Shared by findAlbumWordList and findCollectWordList, which both parse into
         * AlbumWordListRspData.
         */
        void onSuccess(AlbumWordListRspData albumWordListRspData);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * Wraps the album id in AlbumIdRqbean, not the VideoAlbumIdRqbean used by the album-module
     * calls, and GETs FIND_ALBUM_WORDS from the word module. No page index is sent.
     */
    public static void findAlbumWordList(Context context, Long albumid, final OnFindAlbumWordListListener onFindAlbumWordListListener) {
        AlbumIdRqbean albumIdRqbean = new AlbumIdRqbean();
        albumIdRqbean.setAlbumId(albumid);

        BaseRequest<AlbumIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.FIND_ALBUM_WORDS;
        request.extendArgs = albumIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                AlbumWordListRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onFindAlbumWordListListener != null) {
                            if (response != null) {
                                AlbumWordListRspData albumWordListRspData = (AlbumWordListRspData) response;
                                onFindAlbumWordListListener.onSuccess(albumWordListRspData);
                            }else {
                                onFindAlbumWordListListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onFindAlbumWordListListener != null) {
                            onFindAlbumWordListListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 收藏单词 */
    public static void collectWord(Context context, Long wordid, final OnRequestDataListener onRequestDataListener) {
        // Sends the word id under COLLECT_WORD; the result is reported through the generic
        // listener without any body check.
        WordIdRqbean wordIdRqbean = new WordIdRqbean();
        wordIdRqbean.setWordId(wordid);

        BaseRequest<WordIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.COLLECT_WORD;
        request.extendArgs = wordIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 取消收藏单词 */
    public static void unCollectWord(Context context, Long wordid, final OnRequestDataListener onRequestDataListener) {
        // Mirror of collectWord under UN_COLLECT_WORD, with an identical payload and callback
        // handling.
        WordIdRqbean wordIdRqbean = new WordIdRqbean();
        wordIdRqbean.setWordId(wordid);

        BaseRequest<WordIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.UN_COLLECT_WORD;
        request.extendArgs = wordIdRqbean;
        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            }else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 获取收藏的单词列表 */
    public static void findCollectWordList(Context context, int pageIndex, final OnFindAlbumWordListListener onFindWordListListener) {

        // The payload holds only a page index; no user id is set here. Which user's collection
        // comes back is decided outside this method. Unlike the video lists this page request is a
        // GET.
        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.WordModule.FIND_MY_COLLECT_WORD;
        request.extendArgs = pageIndexRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.WordModule.ModuleName, request, AlbumWordListRspData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onFindWordListListener != null) {
                    if (response != null) {
                        AlbumWordListRspData albumWordListRspData = (AlbumWordListRspData) response;
                        onFindWordListListener.onSuccess(albumWordListRspData);
                    } else {
                        onFindWordListListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onFindWordListListener != null) {
                    onFindWordListListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 请求首页数据 */
    public interface OnHomeAlbumListener {
        /**
         * onSuccess receives the home-page data as parsed, with no body check.
         */
        void onSuccess(HomeAlbumRspData homeAlbumRspData);
        void onFailed(int errCode, String errMessage);
    }
    /**
     * GETs FIND_HOME from the album module with a raw BaseRequest and no payload, so the reply
     * depends only on what RequestManager attaches.
     */
    public static void findHomeAlbum(Context context, final OnHomeAlbumListener listener) {
        BaseRequest request = new BaseRequest();
        request.method = DataInterface.AlbumModule.FIND_HOME;
        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                HomeAlbumRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (listener != null) {
                            if (response != null) {
                                HomeAlbumRspData homeAlbumRspData = (HomeAlbumRspData) response;
                                listener.onSuccess(homeAlbumRspData);
                            } else {
                                listener.onFailed(requestCode, message);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (listener != null) {
                            listener.onFailed(requestCode, message);
                        }
                    }
                });
    }

    /** 获取首页合集列表 */
    public static void findHomeRecommendAlbumList(Context context, int pageIndex, final OnFindUserAlbumLstListener onFindUserAlbumLstListener) {

        // Sends the page index under FIND_HOME_RECOMMEND_ALBUMS and reuses the user-album listener
        // and response type. The page value is forwarded without any range check.
        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.FIND_HOME_RECOMMEND_ALBUMS;
        request.extendArgs = pageIndexRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request, UserAlbumListRspBean.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    if (response != null) {
                        UserAlbumListRspBean userAlbumListRspBean = (UserAlbumListRspBean) response;
                        onFindUserAlbumLstListener.onSuccess(userAlbumListRspBean);
                    } else {
                        onFindUserAlbumLstListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    onFindUserAlbumLstListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 获取vip合集列表 */
    public static void findVipAlbumList(Context context, int pageIndex, final OnFindUserAlbumLstListener onFindUserAlbumLstListener) {

        // Identical to the recommended list except for the FIND_VIP_ALBUMS constant. Nothing here
        // checks the caller's membership before sending.
        PageIndexRqbean pageIndexRqbean = new PageIndexRqbean();
        pageIndexRqbean.setPageIndex(pageIndex);

        BaseRequest<PageIndexRqbean> request = new BaseRequest<>();
        request.method = DataInterface.AlbumModule.FIND_VIP_ALBUMS;
        request.extendArgs = pageIndexRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request, UserAlbumListRspBean.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    if (response != null) {
                        UserAlbumListRspBean userAlbumListRspBean = (UserAlbumListRspBean) response;
                        onFindUserAlbumLstListener.onSuccess(userAlbumListRspBean);
                    } else {
                        onFindUserAlbumLstListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onFindUserAlbumLstListener != null) {
                    onFindUserAlbumLstListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 请求分类列表 */
    public interface OnClassificationListListener {
        /**
         * Used only by findClassificationList; onSuccess gets the parsed list unchecked.
         */
        void onSuccess(ClassificationListRspData classificationListRspData);
        void onFailed(int errCode, String errMessage);
    }
    /**
     * No payload and no paging: a raw BaseRequest with only FIND_CLASSIFICATION_LIST is sent to
     * the album module.
     */
    public static void findClassificationList(Context context, final OnClassificationListListener listener) {
        BaseRequest request = new BaseRequest();
        request.method = DataInterface.AlbumModule.FIND_CLASSIFICATION_LIST;

        RequestManager.getInstance().requestGet(context, DataInterface.AlbumModule.ModuleName, request,
                ClassificationListRspData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (listener != null) {
                            if (response != null) {
                                ClassificationListRspData classificationListRspData = (ClassificationListRspData) response;
                                listener.onSuccess(classificationListRspData);
                            } else {
                                listener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (listener != null) {
                            listener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 获取分类内视频列表 */
    public static void findClassificationVideoList(Context context, int pageindex, int classificationid, final OnAlbumVideoListRspDataListener onAlbumVideoListRspDataListener) {

        // Takes two int parameters in the order page index, then classification id. Swapping them
        // at a call site still compiles. For example, page 2 of classification 5 builds a bean
        // with pageIndex 2 and classificationId 5, which is POSTed to the video module.
        ClassificationVideoRqbean classificationVideoRqbean = new ClassificationVideoRqbean();
        classificationVideoRqbean.setPageIndex(pageindex);
        classificationVideoRqbean.setClassificationId(classificationid);

        BaseRequest<ClassificationVideoRqbean> request = new BaseRequest<>();
        request.method = DataInterface.VideoModule.FIND_CLASSIFICATION_VIDEO_LIST;
        request.extendArgs = classificationVideoRqbean;

        // POSTed like the other video-module lists, and parsed into the same AlbumVideoListRspData
        // they use.
        RequestManager.getInstance().requestPost(context, DataInterface.VideoModule.ModuleName, request, AlbumVideoListRspData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object response, int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    if (response != null) {
                        AlbumVideoListRspData albumVideoListRspData = (AlbumVideoListRspData) response;
                        onAlbumVideoListRspDataListener.onSuccess(albumVideoListRspData);
                    } else {
                        onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (onAlbumVideoListRspDataListener != null) {
                    onAlbumVideoListRspDataListener.onFailed(requestCode, message);
                }
            }
        });
    }


    /** 退出应用调用 */
    public static void exitApp(Context context, final OnRequestDataListener onRequestDataListener) {
        // Sends EXIT_APP to the video module with no payload. The method only notifies the server
        // and does nothing locally; callers wanting to await it must act in the listener.
        BaseRequest request = new BaseRequest();
        request.method = DataInterface.VideoModule.EXIT_APP;
        RequestManager.getInstance().requestGet(context, DataInterface.VideoModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                onRequestDataListener.onSuccess(requestData);
                            } else {
                                onRequestDataListener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (onRequestDataListener != null) {
                            onRequestDataListener.onFailed(requestCode, message);
                        }
                    }
                });
    }


    /** 统计视频被使用 */
    public static void countUseVideo(Context context, Long videoid, final OnRequestDataListener listener) {
        // Reports a use of one video under COUNT_USE_VIDEO in the video module. It carries the
        // same VideoIdRqbean as deleteVideo, so the module and constant alone decide which
        // operation runs. Each call sends one request; nothing here prevents counting the same
        // video twice.
        VideoIdRqbean videoIdRqbean = new VideoIdRqbean();
        videoIdRqbean.setVideoId(videoid);

        BaseRequest<VideoIdRqbean> request = new BaseRequest<>();
        request.method = DataInterface.VideoModule.COUNT_USE_VIDEO;
        request.extendArgs = videoIdRqbean;

        RequestManager.getInstance().requestGet(context, DataInterface.VideoModule.ModuleName, request,
                RequestData.class, new RequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode, String message) {
                        if (listener != null) {
                            if (response != null) {
                                RequestData requestData = (RequestData) response;
                                // The RequestData is forwarded as received; whether the count was
                                // recorded must be read from its body by the receiver.
                                listener.onSuccess(requestData);
                            } else {
                                listener.onFailed(requestCode, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        if (listener != null) {
                            listener.onFailed(requestCode, message);
                        }
                    }
                });
    }
}
