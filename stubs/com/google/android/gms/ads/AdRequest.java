// Stand-in for the ads SDK's AdRequest, which is not served here: it carries nothing, as the
// stand-in AdView shows no ad.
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
