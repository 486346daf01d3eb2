/*
 * Loads whichever ad SDK classes are present at runtime, builds the configured list of ad objects
 * and routes banner, interstitial and rewarded-video requests to one of them, all by reflection.
 * init must run first: it stores the Activity, tries each SDK initializer in turn, and unless
 * isJiuYouAds gets set it calls startLoadAds at once; otherwise jiuyouAdSDKLoadSuccess triggers
 * loading later. startLoadAds fills adObjList from GMConfigParser, asks every ad to load and
 * attaches a bottom banner container. The open methods read each ad's public type, adStatus and
 * priority fields to pick one, and reward results come back through the static videoGiveReward
 * callback.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GMAdManager {

    private static GMAdManager mSingleton;
    /**
     * Static and set by init; every other method, including the static jiuyouAdSDKLoadSuccess
     * path, reads it, so none of them may run before init.
     */
    public static Activity mActivity;
    /**
     * Stays null until startLoadAds gets a list from GMConfigParser; the scanning methods loop
     * over it inside try blocks, so a null list ends their scan through the catch.
     */
    private List<Object> adObjList = null;
    /**
     * Set only when the reflective call in the fourth block of init returns normally; while true,
     * init leaves loading to jiuyouAdSDKLoadSuccess.
     */
    private boolean isJiuYouAds = false;
    /**
     * Gate checked first by every open, close and readiness method; while false they return at
     * once, and videoAdIsReady returns false.
     */
    private boolean isAdSDKInitSuccess = false;

    /**
     * Created by startLoadAds and kept INVISIBLE there; banner ads receive it as their parent
     * view, and closeBannerAd empties and hides it.
     */
    public ViewGroup bannerContainer;

    private GMAdManager() {
    }

    /**
     * Double-checked lazy creation; the inner null check inside the lock stops two threads that
     * both saw null from each making an instance.
     */
    public static GMAdManager getInstance() {
        if (mSingleton == null) {
            synchronized (GMAdManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GMAdManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Each SDK initializer is tried in its own try block, so a class missing from the build throws
     * ClassNotFoundException, is logged, and the next block still runs. IDs come from
     * GMConfigParser.getChannelId, which gives an empty string when a key is absent.
     */
    public void init(Activity activity) {
        mActivity = activity;

        try {
            String adsId = GMConfigParser.getChannelId(mActivity, "oppo_id");
            Class<?> targetCls = Class.forName("com.prilevio.oppoads.OppoAds");
            Method method = targetCls.getMethod("initAdSDK", Activity.class, String.class);
            method.invoke(null, mActivity, adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.prilevio.oppoads.GMAdManager");
            Method method = targetCls.getMethod("initAdSDK", Activity.class);
            method.invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String adsId = GMConfigParser.getChannelId(mActivity, "xm_id");
            Class<?> targetCls = Class.forName("com.prilevio.xiaomiads.XiaomiAds");
            Method method = targetCls.getMethod("initAdSDK", Activity.class, String.class);
            method.invoke(null, mActivity, adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String adsId = GMConfigParser.getChannelId(mActivity, "jiuyou_id");
            Class<?> targetCls = Class.forName("com.gamaAds.JiuyouAds");
            Method method = targetCls.getMethod("initAdSDK", Activity.class, String.class);
            method.invoke(null, mActivity, adsId);
            // Reached only if invoke returned normally; a missing class or method jumps to the
            // catch and leaves the flag false.
            isJiuYouAds = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String adsId = GMConfigParser.getChannelId(mActivity, "csj_id");
            Class<?> targetCls = Class.forName("com.prilevio.csjads.CSJAds");
            Method method = targetCls.getMethod("initCSJAdSDK", Application.class, String.class);
            // This initializer takes the Application rather than the Activity.
            method.invoke(null, mActivity.getApplication(), adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetCls = Class.forName("com.prilevio.gdt.GDTAds");
            Method method = targetCls.getMethod("initAdSDK");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Jiuyou ads start loading later, once its SDK reports success
        if (!isJiuYouAds) {
            // Set before startLoadAds so that open calls made from here on pass their gate.
            isAdSDKInitSuccess = true;
            startLoadAds();
        }

    }

    public void startLoadAds() {
        try {
            // If parsing throws, adObjList keeps its previous value, null on a first call, and the
            // checks below then end the method.
            adObjList = GMConfigParser.getConfigAds(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adObjList == null) return;
        if (adObjList.size() == 0) return;

        Log.d("1111111111", "adList size = " + adObjList.size());

        // loadAds is invoked on every ad object; one lacking the method or throwing is logged and
        // the remaining ads still load.
        for (int i = 0; i < adObjList.size(); i++) {
            Object targetAd = adObjList.get(i);
            Class<?> targetCls = targetAd.getClass();

            try {
                Method loadAds = targetCls.getMethod("loadAds");
                loadAds.invoke(targetAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        double adWidth = metric.widthPixels;
        // Height keeps a 320:50 ratio against the screen width in pixels, e.g. a width of 1080
        // gives 1080 / 320 * 50 = 168.75, cast down to 168.
        int adHeight = (int) ((adWidth / 320) * 50);

        // Assigned on the calling thread but attached to the window only inside the Runnable
        // below.
        bannerContainer = new FrameLayout(mActivity);
        bannerContainer.setBackgroundColor(Color.WHITE);

        // addContentView lays the full-screen RelativeLayout over the existing content, and the
        // banner rules pin the container to the bottom edge across the full width.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout bannerParent = new RelativeLayout(mActivity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
                bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                bannerParent.addView(bannerContainer, bannerLayoutParams);
                mActivity.addContentView(bannerParent, layoutParams);

                // Hidden until a banner ad is opened into it; closeBannerAd puts it back in this
                // state.
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void openBannerAd() {
        if (!isAdSDKInitSuccess) return;

        // closeBannerAd posts its clear-out before the open Runnable is posted, so the old banner
        // is removed first; called on the UI thread, runOnUiThread runs both at once in the same
        // order.
        closeBannerAd();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getTargetAd returns null when no Banner ad is listed; getClass then throws
                    // and the catch logs it, so nothing opens.
                    Object targetAd = getTargetAd("Banner");
                    Class<?> targetCls = targetAd.getClass();
                    Method method = targetCls.getMethod("openBannerAd", ViewGroup.class);
                    method.invoke(targetAd, bannerContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void closeBannerAd() {
        if (!isAdSDKInitSuccess) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void openInterstitialAd() {
        if (!isAdSDKInitSuccess) return;

        // Every ad is asked to reloadAd on each open call, before the open check.
        reloadFailedAd();

        // Refuses when any interstitial or rewarded-video ad has adStatus Opened, so only one such
        // ad is shown at a time.
        if (!isMeetOpenConditions()) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object targetAd = getTargetAd("Interstitial");
                    Class<?> targetCls = targetAd.getClass();
                    Method method = targetCls.getMethod("openInterstitialAd");
                    method.invoke(targetAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reads the public type and adStatus fields by reflection and returns true as soon as one
     * RewardVideo ad has LoadSuccess; an exception ends the scan and gives false.
     */
    public boolean videoAdIsReady() {
        if (!isAdSDKInitSuccess) return false;
        try {
            for (int i = 0; i < adObjList.size(); i++) {
                Object targetAd = adObjList.get(i);
                Class<?> targetCls = targetAd.getClass();

                String type = targetCls.getField("type").get(targetAd).toString();
                String adStatus = targetCls.getField("adStatus").get(targetAd).toString();

                if (type.equals("RewardVideo") && adStatus.equals("LoadSuccess")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void openVideoAd(RewardCallback adCallback) {
        if (!isAdSDKInitSuccess) return;

        // Stored before the gate checks, so a later videoGiveReward reports to this callback even
        // when this call opens nothing.
        callback = adCallback;
        reloadFailedAd();

        if (!isMeetOpenConditions()) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object targetAd = getTargetAd("Video");
                    Class<?> targetCls = targetAd.getClass();
                    Method method = targetCls.getMethod("openVideoAd");
                    method.invoke(targetAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Banner matches any Banner ad whatever its status; Interstitial matches both interstitial
     * types but only with LoadSuccess; Video matches RewardVideo with LoadSuccess. An exception
     * mid-scan keeps the candidates already found. Returns null when nothing matches, including
     * for any other adType.
     */
    public Object getTargetAd(String adType) {

        List<Object> targetList = new ArrayList<>();

        try {
            for (int i = 0; i < adObjList.size(); i++) {
                Object targetAd = adObjList.get(i);
                Class<?> targetCls = targetAd.getClass();

                String type = targetCls.getField("type").get(targetAd).toString();
                String adStatus = targetCls.getField("adStatus").get(targetAd).toString();

                if (adType.equals("Banner") && type.equals("Banner"))
                    targetList.add(targetAd);

                if (adType.equals("Interstitial") && type.equals("Interstitial_normal") && adStatus.equals("LoadSuccess"))
                    targetList.add(targetAd);
                if (adType.equals("Interstitial") && type.equals("Interstitial_video") && adStatus.equals("LoadSuccess"))
                    targetList.add(targetAd);

                if (adType.equals("Video") && type.equals("RewardVideo") && adStatus.equals("LoadSuccess"))
                    targetList.add(targetAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (targetList.size() == 0) return null;

        // an ad with priority "1" wins; otherwise pick one at random
        Object targetAdSource = null;
        // The loop does not break, so with several priority 1 candidates the last one in list
        // order is returned.
        for (int i = 0; i < targetList.size(); i++) {
            Object targetAd = targetList.get(i);
            Class<?> targetCls = targetAd.getClass();
            try {
                String priority = targetCls.getField("priority").get(targetAd).toString();
                if (priority.equals("1")) {
                    targetAdSource = targetAd;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (targetAdSource != null) return targetAdSource;

        // The modulo keeps the index below size; e.g. three candidates and Math.random() of 0.5
        // give 4486.5 % 3 = 1.5, cast to index 1.
        int randomIndex = (int) ((Math.random() * 8973) % targetList.size());
        return targetList.get(randomIndex);
    }

    /**
     * Each ad's call is caught on its own, so an ad that lacks reloadAd or throws does not stop
     * the others.
     */
    private void reloadFailedAd() {
        if (adObjList == null) return;
        for (int i = 0; i < adObjList.size(); i++) {
            try {
                Object targetAd = adObjList.get(i);
                Class<?> targetCls = targetAd.getClass();
                Method method = targetCls.getMethod("reloadAd");
                method.invoke(targetAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts true; if adObjList is null the loop throws, the catch logs it, and true is returned.
     */
    private boolean isMeetOpenConditions() {
        boolean meetOpenConditions = true;
        try {
            for (int i = 0; i < adObjList.size(); i++) {
                Object targetAd = adObjList.get(i);
                Class<?> targetCls = targetAd.getClass();

                String adStatus = targetCls.getField("adStatus").get(targetAd).toString();
                String type = targetCls.getField("type").get(targetAd).toString();

                if ((type.equals("Interstitial_normal") || type.equals("Interstitial_video") || type.equals("RewardVideo"))
                        && adStatus.equals("Opened")) {

                    meetOpenConditions = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("111111", "当前屏幕上没有视频广告或者插屏广告-- 可以打开一个新的广告");

        return meetOpenConditions;
    }

    /**
     * Static, holding only the callback from the most recent openVideoAd call.
     */
    private static RewardCallback callback;

    /**
     * Only the string 1 maps to true; any other value gives false. Nothing happens while no
     * openVideoAd call has set a callback.
     */
    public static void videoGiveReward(String isGiveReward) {
        Log.d("111111111", "result = " + isGiveReward);
        if (callback != null) {
            if (isGiveReward.equals("1")) {
                callback.isGiveReward(true);
            } else {
                callback.isGiveReward(false);
            }
        }
    }

    /**
     * Static entry point that sets the init flag on the singleton and starts loading; it relies on
     * init having stored mActivity first.
     */
    public static void jiuyouAdSDKLoadSuccess() {
        GMAdManager instance = GMAdManager.getInstance();
        instance.isAdSDKInitSuccess = true;
        Log.d("111111", "开始加载九游广告");
        instance.startLoadAds();
    }

}
