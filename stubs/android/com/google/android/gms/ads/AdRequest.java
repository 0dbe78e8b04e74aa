/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here: no ad service is rebuilt,
 * so a request carries nothing and no ad ever loads.
 */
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
