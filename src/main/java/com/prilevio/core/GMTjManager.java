/*
 * Forwards statistics calls to classes found by name at runtime, so this class builds and runs
 * even when they are absent. Each method resolves the class and a static method by reflection, and
 * any failure is printed and swallowed. tjInitAtActivity stores the Activity that the resume,
 * pause and event calls pass along, so it must run before them.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Method;

public class GMTjManager {

    private static Activity mActivity;

    /**
     * Takes the Application rather than an Activity and passes the id from
     * GMConfigParser.getChannelId together with GMChannel.channelName.
     */
    public static void tjInitAtApplication(Application application) {

        try {
            String umengid = GMConfigParser.getChannelId(application,"umeng_id");
            Class<?> c = Class.forName("com.prilevio.umengtj.GamaUmengTj");
            Method m = c.getMethod("tjInitSDK", Application.class, String.class, String.class);
            m.invoke(null,application,umengid,GMChannel.channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tjInitAtActivity(Activity activity) {
        mActivity = activity;
    }

    public static void tjOnResume() {
        try {
            Class<?> c = Class.forName("com.prilevio.umengtj.GamaUmengTj");
            Method m = c.getMethod("onResume",Activity.class);
            m.invoke(null,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tjOnPause() {
        try {
            Class<?> c = Class.forName("com.prilevio.umengtj.GamaUmengTj");
            Method m = c.getMethod("onPause",Activity.class);
            m.invoke(null,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tjEvent(String eventId) {
        try {
            Class<?> c = Class.forName("com.prilevio.umengtj.GamaUmengTj");
            Method m = c.getMethod("tjEvent",Activity.class,String.class);
            m.invoke(null,mActivity,eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the one-argument overload, this looks up a different class and passes both ids.
     */
    public static void tjEvent(String messid,String eventId) {
        try {
            Class<?> c = Class.forName("com.prilevio.gmtj.GMTj");
            Method m = c.getMethod("tjEvent",Activity.class,String.class,String.class);
            m.invoke(null,mActivity,messid,eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
