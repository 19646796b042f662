// Stand-in for the Facebook SDK's AppEventsLogger: there is no Facebook service here to report to.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
