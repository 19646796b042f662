// Stand-in for Google Mobile Ads' AdListener: only the close callback that the app overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
