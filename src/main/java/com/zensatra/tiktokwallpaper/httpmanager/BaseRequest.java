package com.zensatra.tiktokwallpaper.httpmanager;

import com.zensatra.tiktokwallpaper.utils.User;

/**
 * What every request sends, as JSON: the server method, the signed-in user's id (login puts the
 * account being signed in here instead) and the request bean.
 */
public class BaseRequest<T> {
    public String method;
    public String uid = User.getUserAccount();
    public T extendArgs;
}
