/*
 * Wraps one ad placement of the imported ad SDK. The setters fill in the app id, placement code
 * and type; loadAds starts the load path for that type, and the open methods show whatever the
 * last successful load stored. Every SDK event goes through statusChangeCallback, which records
 * adStatus and, for the two reward outcomes, calls GMAdManager.videoGiveReward by reflection with
 * "1" or "0". mActivity is static and shared by all instances, so initChannel must run before
 * setAppid, which builds the loader every load method uses. Rewarded, full-screen and interstitial
 * ads reload themselves after close or completion, keeping one ready.
 */
package com.prilevio.csjads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Method;
import java.util.List;

public class CSJAds {

    public String agent = "CSJ";

    public String appid;
    public String placecode;
    public String type;
    private TTAdManager manager;

    public int priority;
    public boolean canRefresh;
    /**
     * Last status passed to statusChangeCallback; reloadAd and the reward close handler compare
     * against these exact strings, so a renamed status must be changed there too.
     */
    public String adStatus = "Loading";
    public String position;
    public int percentage;
    public int refreshDuration;

    public String appSectect;
    //广告状态  true,可以播放，false不可播放
    public boolean isAvailable;
    //控制是否发放视频浪奖励
    public Boolean isGiveReward = false;
    //广告加载失败的次数
    public int openAdFailedTimes;

    //当前场景的Activity
    private static Activity mActivity;
    //创建广告对象
    private TTAdNative mTTAdNative = null;
    //广告对象
    private TTRewardVideoAd mRewardVideoAd = null;
    /**
     * Each of these holds the most recent loaded ad of its kind; a new load replaces the
     * reference.
     */
    private TTFullScreenVideoAd mFullScreenVideoAd = null;
    private TTNativeExpressAd mInterstitialAd = null;

    /**
     * Static and writes a static field, so the last call applies to every instance.
     */
    public static void initChannel(Activity activity) {
        Log.d("111111","---------  穿山甲渠道包  -------------");
        mActivity = activity;
    }

    /**
     * Initializes the SDK with the Application context, so it isn't tied to one Activity; setAppid
     * later fetches the manager from TTAdSdk.
     */
    public static void initCSJAdSDK(Application application,String appid) {
        Log.d("111111","CSJ 广告初始化 appid = "+appid);
        //广告SDK初始化
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("appName") //appname
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .build());
    }

    public void setType(String value) {
        type = value;
    }

    /**
     * Besides storing the id, this builds mTTAdNative from mActivity, so it must run after
     * initChannel and before loadAds or any gamaLoad method; calling it again rebuilds the loader.
     */
    public void setAppid(String codeid) {
        appid = codeid;
        //sdk提供的AdManager对象,重要
        manager = TTAdSdk.getAdManager();
        //注册权限
        manager.requestPermissionIfNecessary(mActivity);
        //重要 创建广告对象
        mTTAdNative = manager.createAdNative(mActivity);
    }

    public void setPlacecode(String value) {
        placecode = value;
    }

    /**
     * "3" gives 3; null or non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public void setPriority(String value) {
        priority = Integer.parseInt(value);
    }

    /**
     * The type strings differ, so at most one branch runs; an unknown type loads nothing.
     */
    public void loadAds() {

        Log.d("1111111111111","type = "+type);

        //普通插屏
        if (type.equals("Interstitial_normal")) {
            gamaLoadInterstital();
        }
        //激励视频
        if (type.equals("RewardVideo")) {
            gamaLoadVideoAd();
        }
        //全屏视频
        if (type.equals("Interstitial_video")) {
            gamaLoadFullScreenVideo();
        }
        //SplashAd
        if (type.equals("Splash")) {
            Log.d("111111111","CSJ开屏广告 placecode = "+placecode);
            // Splash isn't loaded here: the placement code goes to SplashActivity under the
            // "placeCode" extra, which it reads back by that exact key.
            Intent intent = new Intent(mActivity,SplashActivity.class);
            intent.putExtra("placeCode",placecode);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Restarts loading only when the status isn't LoadSuccess, so a ready ad is never thrown away;
     * e.g. a RewardVideo with adStatus "LoadFailed" calls gamaLoadVideoAd. Splash is never
     * reloaded here.
     */
    public void reloadAd() {

        if (type.equals("RewardVideo") && !adStatus.equals("LoadSuccess")) {
            gamaLoadVideoAd();
        }
        if (type.equals("Interstitial_video") && !adStatus.equals("LoadSuccess")) {
            gamaLoadFullScreenVideo();
        }
        if (type.equals("Interstitial_normal") && !adStatus.equals("LoadSuccess")) {
            gamaLoadInterstital();
        }
    }

    private void statusChangeCallback(String status) {

        // Stored before the reward checks, so adStatus reads GiveReward or GiveReward-NO until the
        // next status arrives.
        adStatus = status;

        if (status.equals("GiveReward")) {
            try {
                // GMAdManager is reached by name, with no compile-time link from this package; a
                // missing class or method is only printed.
                Class<?> c = Class.forName("com.prilevio.core.GMAdManager");
                Method method = c.getMethod("videoGiveReward",String.class);
                method.invoke(null,"1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (status.equals("GiveReward-NO")) {
            try {
                Class<?> c = Class.forName("com.prilevio.core.GMAdManager");
                Method method = c.getMethod("videoGiveReward",String.class);
                method.invoke(null,"0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //加载激励视频
    public void gamaLoadVideoAd() {

        // Marks the ad as not ready before the request, so adStatus reads Loading instead of
        // Closed while the request runs.
        statusChangeCallback("Loading");
        //创建AdSlot(广告请求参数AdSlot，具体参数含义参考文档)
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placecode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
                .setRewardName("金币")   //视频广告的奖励名称
                .setRewardAmount(1)    //视频广告的奖励数量
                .setUserID("user123")   //用户id,必传参数
                .setOrientation(2)  //必填参数，期望视频的播放方向：为AdSlot.VERTICAL或AdSlot.HORIZONTAL
                .build();
        Log.d("111111","CSJ 开始加载视频广告 placeCode = "+placecode);

        //加载广告(重要)
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d("111111","CSJ 视频加载失败ErrorCode = "+errorCode+"   ErrorMsg = "+errorMsg);
                // No retry here; reloadAd is what requests again after a failure.
                statusChangeCallback("LoadFailed");
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.d("CSJ", "缓存成功");
            }

            //视频广告素材加载到，如title,视频url等，不包括视频文件
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                Log.d("111111","CSJ 视频加载成功");
                statusChangeCallback("LoadSuccess");
                // Replaces any earlier rewarded ad; openVideoAd shows whichever is stored.
                mRewardVideoAd = ttRewardVideoAd;

                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        statusChangeCallback("Opened");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        statusChangeCallback("Clicked");
                    }

                    @Override
                    public void onAdClose() {

                        // The reward flag from onRewardVerify is reported once on close and then
                        // cleared, so a later close cannot pay twice; a close without it reports
                        // no reward, unless onVideoError already did.
                        if (isGiveReward) {
                            isGiveReward = false;
                            statusChangeCallback("GiveReward");
                        } else if (!adStatus.equals("OpenFailed")) {
                            statusChangeCallback("GiveReward-NO");
                        }

                        // Closed is set after the reward report, then gamaLoadVideoAd at once
                        // replaces it with Loading, so the next ad is fetched as soon as one
                        // closes.
                        statusChangeCallback("Closed");
                        gamaLoadVideoAd();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // GiveReward-NO goes out first, then OpenFailed is stored, so a following
                        // onAdClose sees OpenFailed and doesn't report no-reward a second time.
                        statusChangeCallback("GiveReward-NO");
                        statusChangeCallback("OpenFailed");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Only recorded here; the result is reported at close, so GMAdManager gets
                        // one reward outcome per showing. The count and name arguments are
                        // ignored.
                        isGiveReward = b;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        });
    }

    //打开激励视频
    public void openVideoAd() {

        Log.d("11111","进入CSJ 播放视频方法");

        // Does nothing until a rewarded ad has loaded; the shown ad stays stored until the reload
        // after close succeeds.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.showRewardVideoAd(mActivity);
        }
    }

    //加载插全屏广告
    public void gamaLoadFullScreenVideo() {
        Log.d("11111","gamaLoadFullScreenVideo ");

        //创建广告位
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placecode) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
                .setOrientation(2)  //必填参数，期望视频的播放方向：为AdSlot.VERTICAL或AdSlot.HORIZONTAL
                .build();

        // Unlike the rewarded path, no Loading status is set before this request.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener(){

            @Override
            public void onError(int i, String s) {

                statusChangeCallback("LoadFailed");
                Log.d("11111","CSJ FullScreen ad LoadFailed Errorcode = "+i+"  ErrorMsg = "+s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                statusChangeCallback("LoadSuccess");
                // Replaces any earlier full-screen ad; openInterstitialAd shows this one when type
                // is Interstitial_video.
                mFullScreenVideoAd = ttFullScreenVideoAd;

                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        statusChangeCallback("Opened");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        statusChangeCallback("Clicked");
                    }

                    @Override
                    public void onAdClose() {
                        // A reload that already succeeded after completion or skip stays usable.
                        if (!adStatus.equals("LoadSuccess")) {
                            statusChangeCallback("Closed");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Reloading on completion or skip, before close, lets the next ad load
                        // while the current one is still on screen.
                        gamaLoadFullScreenVideo();
                    }

                    @Override
                    public void onSkippedVideo() {
                        gamaLoadFullScreenVideo();
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    public void gamaLoadInterstital(){

        // Asks for one template interstitial at 320 x 300 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placecode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(320, 300) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener (){
            @Override
            public void onError(int i, String s) {

                statusChangeCallback("LoadFailed");
                Log.d("11111","CSJ FullScreen ad LoadFailed Errorcode = "+i+"  ErrorMsg = "+s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // A null or empty list counts as a failed load, so adStatus never shows
                // LoadSuccess without an ad in mInterstitialAd.
                if (list == null || list.size() == 0) {
                    statusChangeCallback("LoadFailed");
                    return;
                }

                statusChangeCallback("LoadSuccess");
                mInterstitialAd = list.get(0);
                // Only the first ad is used; render() starts rendering, and the result arrives in
                // onRenderSuccess or onRenderFail of the listener set next.
                mInterstitialAd.render();//调用render()方法渲染广告
                //广告交互
                mInterstitialAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                        statusChangeCallback("Closed");
                        // Like the rewarded ad, a dismissed interstitial is replaced by a fresh
                        // load at once.
                        gamaLoadInterstital();
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        statusChangeCallback("Clicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        statusChangeCallback("Opened");
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                        // OpenFailed isn't LoadSuccess, so a later reloadAd call requests a new
                        // interstitial.
                        statusChangeCallback("OpenFailed");
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }
                });
            }
        });
    }

    /**
     * Picks the ad by type, not by what has loaded; both references stay null until their first
     * successful load, so a LoadSuccess for this type must come first.
     */
    public void openInterstitialAd() {

        Log.d("11111","openInterstitialAd type = "+type);
        if (type.equals("Interstitial_normal")) {
            mInterstitialAd.showInteractionExpressAd(mActivity);
        }
        if (type.equals("Interstitial_video")) {
            mFullScreenVideoAd.showFullScreenVideoAd(mActivity);
        }
    }

    public void openBannerAd(final ViewGroup bannerAdContainer) {

        Log.d("11111111","进入CSJ openBannerAd");

        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        // Height keeps a 320:25 ratio to screen width: 1080 pixels gives ratio 3.375 and height
        // (int) 84.375 = 84; at density 3.0 the request is 360 x 28 dp.
        double ratio = widthPixels / 320.0;
        int height = (int)(25 * ratio);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placecode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(widthPixels / outMetrics.density, height / outMetrics.density) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
                .build();

        // Unlike the other types, the banner is loaded and shown in one call, and its ad object
        // isn't kept in a field.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener (){

            @Override
            public void onError(int i, String s) {

                statusChangeCallback("LoadFailed");
                Log.d("11111","CSJ Banner ad LoadFailed Errorcode = "+i+"  ErrorMsg = "+s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // Set before the list check, so the container is visible even on an empty result.
                bannerAdContainer.setVisibility(View.VISIBLE);

                if (list == null || list.size() == 0) {
                    statusChangeCallback("LoadFailed");
                    return;
                }

                statusChangeCallback("LoadSuccess");
                TTNativeExpressAd bannerAd = list.get(0);
                //循环播放时间，当设置了才会生效
                bannerAd.setSlideIntervalTime(30000);
                bannerAd.render();//调用render()方法渲染广告

                //广告交互
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                        // INVISIBLE keeps the container's space in the layout, unlike GONE.
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                        statusChangeCallback("Closed");
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        statusChangeCallback("Clicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {

                        bannerAdContainer.setVisibility(View.VISIBLE);
                        statusChangeCallback("Opened");
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                        statusChangeCallback("OpenFailed");
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The view is added only on render success; each openBannerAd call adds
                        // another unless gamaCloseBanner clears the container first.
                        bannerAdContainer.addView(view);
                    }
                });
            }
        });
    }

    //关闭banner广告
    public void gamaCloseBanner(ViewGroup bannerAdContainer) {
        // Removes the banner views but leaves the container's visibility as it was.
        bannerAdContainer.removeAllViews();
    }
}
