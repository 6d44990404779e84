/*
 * Holds one registration step for whoever posts and receives it, and the step number decides which
 * other fields are filled. Fields never set keep Java defaults: null for account and userInfo, and
 * 0 for step and registerModel. As a result, an event whose registerModel was never set reads as
 * phone (0).
 */
package com.zensatra.tiktokwallpaper.bean.event;

import com.zensatra.tiktokwallpaper.bean.model.UserInfo;

/**
 * @desc 注册步骤事件
 * Step 1 carries the account and registerModel (0 = phone); step 2 carries the account and the
 * registered userInfo.
 */
public class RegisterStepEvent {

    private int step;
    private String account;
    private int registerModel;
    private UserInfo userInfo;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getRegisterModel() {
        return registerModel;
    }

    public void setRegisterModel(int registerModel) {
        this.registerModel = registerModel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
