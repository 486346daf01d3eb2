package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK's entry point (the real SDK is an outside ad service and is not part of
 * this build). It hands out a manager once it was initialized with an app id.
 */
public class TTAdSdk {

    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        if (!TextUtils.isEmpty(config.getAppId())) {
            adManager = new TTAdManager();
        }
    }

    /**
     * null until init was called with an app id.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
