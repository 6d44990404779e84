/*
 * Builds one started Volley RequestQueue on first use and hands that same queue to every caller
 * afterwards.
 */
package com.zensatra.tiktokwallpaper.utils.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's one Volley queue. API answers are never cached.
 */
public class VolleyHelper {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // Without start no dispatcher runs, so added requests would never be sent.
            requestQueue.start();
        }
        return requestQueue;
    }
}
