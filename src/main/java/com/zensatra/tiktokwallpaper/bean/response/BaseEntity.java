package com.zensatra.tiktokwallpaper.bean.response;

/**
 * Every reply of the server: {"body": {"code": "1" on success, "message": ..., payload}}.
 */
public class BaseEntity<T> {
    private T body;

    public T getBody() {
        return body;
    }
}
