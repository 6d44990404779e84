/*
 * Turns a BaseRequest into an encrypted data parameter and hands it to Volley. GET puts it in the
 * URL query, URL-encoded here. POST puts it in the form parameters. The anonymous Request subclass
 * parses the reply on Volley's worker thread. It keeps the HTTP status and the body's message in
 * fields, which deliverResponse reads later on the main thread. Failures reach onFailure with the
 * HTTP status, or -1 when there is none.
 */
package com.zensatra.tiktokwallpaper.httpmanager;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensatra.tiktokwallpaper.utils.network.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Sends a BaseRequest to a module URL over Volley, as data=<DES of its JSON, URL-encoded> in the
 * query (GET) or in the form body (POST). The JSON reply is parsed into the given class and handed
 * back on the main thread with the HTTP status and the body's message; a network or parse failure
 * goes to onFailure. Requests are tagged with the context, so a closed screen can drop its own.
 */
public class RequestManager {

    public interface OnResponseListener {
        void onSuccess(Object response, int requestCode, String message);

        void onFailure(int requestCode, String message);
    }

    /**
     * Created lazily on first getInstance. The synchronized accessor keeps two threads from each
     * building one.
     */
    private static RequestManager instance;
    private final Gson gson = new Gson();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void requestGet(Context context, String url, BaseRequest request, Class<?> responseClass, OnResponseListener listener) {
        // The query is appended as-is, so url must not already carry a "?".
        send(context, Request.Method.GET, url + "?data=" + encode(request), null, responseClass, listener);
    }

    public void requestPost(Context context, String url, BaseRequest request, Class<?> responseClass, OnResponseListener listener) {
        // The encrypted value is not URL-encoded here, because Volley form-encodes the getParams
        // map when it builds the POST body.
        send(context, Request.Method.POST, url, Collections.singletonMap("data", EncryptUtils.encryptDESString(gson.toJson(request))), responseClass, listener);
    }

    public void requestCancel(Context context, Object tag) {
        // Drops every queued request tagged with tag. Requests are tagged with the Context given
        // to send, so pass that same context to cancel a screen's calls.
        VolleyHelper.getRequestQueue().cancelAll(tag);
    }

    private String encode(BaseRequest request) {
        try {
            // Base64 output can hold '+', '/' and '=', which would be misread in a query string
            // without this encoding.
            return URLEncoder.encode(EncryptUtils.encryptDESString(gson.toJson(request)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(Context context, int method, String url, final Map<String, String> params, final Class<?> responseClass, final OnResponseListener listener) {
        Request<Object> request = new Request<Object>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout, a lost connection or a ParseError comes with no networkResponse, so
                // the code is -1. The message is the error's toString.
                listener.onFailure(error.networkResponse != null ? error.networkResponse.statusCode : -1, error.toString());
            }
        }) {
            // These fields are written in parseNetworkResponse and read in deliverResponse. That
            // works because Volley calls these in that order for one request.
            private int statusCode;
            private String message;

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, falling back to UTF-8. A
                    // reply that is not a JSON object throws here and becomes a ParseError.
                    JsonObject json = JsonParser.parseString(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"))).getAsJsonObject();
                    JsonElement bodyMessage = json.has("body") ? json.getAsJsonObject("body").get("message") : null;
                    statusCode = response.statusCode;
                    // The message is null when there is no "body" object, no "message" field, or a
                    // JSON null there.
                    message = bodyMessage != null && !bodyMessage.isJsonNull() ? bodyMessage.getAsString() : null;
                    // The whole JSON object is mapped onto responseClass. The null cache entry
                    // stores nothing.
                    return Response.success(gson.fromJson(json, responseClass), null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onSuccess(response, statusCode, message);
            }
        };
        // The tag is what requestCancel matches on.
        request.setTag(context);
        request.setShouldCache(false);
        VolleyHelper.getRequestQueue().add(request);
    }
}
