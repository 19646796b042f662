// Stand-in for the Facebook SDK's entry point: there is no Facebook service here to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
