// Stand-in for AdMob's AdRequest: an empty ad request (the no-fill stand-in needs nothing in it).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
