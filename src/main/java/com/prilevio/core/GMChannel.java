/*
 * Initializes whichever channel SDK classes are present, by reflection, at both Application and
 * Activity start-up, and records in channelName the channel whose call succeeded. Each attempt is
 * independent: a missing class is logged and skipped, and every success overwrites channelName, so
 * the last successful block in the order written decides the value. GMConfigParser reads
 * channelName to choose which config asset to load, and caches that choice on its first lookup.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Method;

public class GMChannel {

    /**
     * Starting value kept until a channel call succeeds; GMConfigParser maps it to its own config
     * asset.
     */
    static String channelName = "haoyoukuaibao";

    /**
     * Activity-level hooks; the two blocks that need IDs read them from GMConfigParser before
     * their class is looked up.
     */
    public static void initChannel(Activity mActivity) {
        try {
            Class<?> targetCls = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            Method method = targetCls.getMethod("initActivityChannel", Activity.class);
            method.invoke(null, mActivity);
            channelName = "OPPO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            Method method = targetCls.getMethod("initActivityChannel", Activity.class);
            method.invoke(null, mActivity);
            channelName = "Xiaomi";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.prilevio.vivochannel.VivoChannel");
            Method method = targetCls.getMethod("initActivityChannel", Activity.class);
            method.invoke(null, mActivity);
            // Comes after the two blocks above, so when it also succeeds its name replaces theirs.
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.gamaAds.JiuyouAds");
            Method method = targetCls.getMethod("initChannel");
            method.invoke(null);
            // The last block that sets a name in this method, so a success here wins over every
            // earlier one.
            channelName = "Jiuyou";

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String adsId = GMConfigParser.getChannelId(mActivity, "csj_id");
            Class<?> targetCls = Class.forName("com.prilevio.csjads.CSJAds");
            Method method = targetCls.getMethod("initChannel", Activity.class);
            method.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String channel_id = GMConfigParser.getChannelId(mActivity, "gdt_id");
            Class<?> targetCls = Class.forName("com.prilevio.gdt.GDTAds");
            Method method = targetCls.getMethod("initChannel", Activity.class, String.class);
            method.invoke(null, mActivity, channel_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first getChannelId call here runs before any block of this method changes channelName,
     * so the asset GMConfigParser caches matches channelName at entry, and later name changes do
     * not reload it.
     */
    public static void initApplicationChannel(Application mApplication) {
        try {
            String appID = GMConfigParser.getChannelId(mApplication, "oppo_secret");
            Class<?> targetCls = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            Method method = targetCls.getMethod("initChannel", Application.class, String.class);
            method.invoke(null, mApplication, appID);
            channelName = "OPPO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String appID = GMConfigParser.getChannelId(mApplication, "vivo_id");
            Class<?> targetCls = Class.forName("com.prilevio.vivochannel.VivoChannel");
            Method method = targetCls.getMethod("initChannel", Application.class, String.class);
            method.invoke(null, mApplication, appID);
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String appID = GMConfigParser.getChannelId(mApplication, "vivo_midia_id");
            Class<?> targetCls = Class.forName("com.prilevio.vivoads.VivoAds");
            Method method = targetCls.getMethod("initAdSDK", Application.class, String.class);
            method.invoke(null, mApplication, appID);
            // Sets the same name as the block above, so either one succeeding is enough.
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String appID = GMConfigParser.getChannelId(mApplication, "xm_id");
            String appKey = GMConfigParser.getChannelId(mApplication, "xm_key");
            Class<?> targetCls = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            Method method = targetCls.getMethod("initChannel", Application.class, String.class, String.class);
            // This initializer takes an app ID and a key, each read separately and each empty when
            // its config key is absent.
            method.invoke(null, mApplication, appID, appKey);
            channelName = "Xiaomi";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String appID = GMConfigParser.getChannelId(mApplication, "gdt_id");
            Class<?> targetCls = Class.forName("com.prilevio.gdt.GDTAds");
            Method method = targetCls.getMethod("initChannel", Application.class, String.class);
            method.invoke(null, mApplication, appID);
            // A success here overrides any name set earlier in this method.
            channelName = "GDT";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String adsId = GMConfigParser.getChannelId(mApplication, "csj_id");
            Class<?> targetCls = Class.forName("com.prilevio.csjads.CSJAds");
            Method method = targetCls.getMethod("initCSJAdSDK", Application.class, String.class);
            method.invoke(null, mApplication, adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls each exit hook whose class is present; an exception from either call is logged and the
     * other still runs.
     */
    public static void exitGame() {
        try {
            Class<?> targetCls = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            Method method = targetCls.getMethod("oppoExit");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.prilevio.vivochannel.VivoChannel");
            Method method = targetCls.getMethod("vivoExit");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
