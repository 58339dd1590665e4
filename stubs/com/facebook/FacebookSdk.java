// Stand-in for com.facebook.FacebookSdk (Facebook SDK, a cloud service not reachable here): only
// the member the code calls; nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize");
    }
}
