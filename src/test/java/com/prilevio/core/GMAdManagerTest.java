package com.prilevio.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prilevio.csjads.CSJAds;
import com.prilevio.csjads.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GMAdManagerTest {

    private final GMAdManager ads = GMAdManager.getInstance();
    /**
     * Every reward callback is appended here in order, so a test can tell a missing callback from
     * a false one.
     */
    private final List<Boolean> rewards = new ArrayList<>();
    private final RewardCallback callback = new RewardCallback() {
        @Override
        public void isGiveReward(boolean isGive) {
            rewards.add(isGive);
        }
    };

    // the shipped config with one entry changed, or without it when value is null
    private static JSONObject config(String entry, String key, String value) throws JSONException {
        // The parsed JSON is edited in place and then handed to startGame, which sets it as the
        // parser's cached config.
        JSONObject config = GMConfigParser.getLocalConfigs(RuntimeEnvironment.getApplication(), "hykbConfigs.json");
        JSONObject ads = config.getJSONObject("ads");
        // A null value drops the whole entry, so no ad of that kind gets loaded.
        if (value == null) {
            ads.remove(entry);
        } else {
            ads.getJSONObject(entry).put(key, value);
        }
        return config;
    }

    // the manager's loaded entry of a type, as the game never sees it
    private CSJAds entry(String type) throws Exception {
        Field field = GMAdManager.class.getDeclaredField("adObjList");
        field.setAccessible(true);
        // Reads the private adObjList field and returns the first ad whose type matches exactly,
        // or null when none does.
        for (Object ad : (List<?>) field.get(ads)) {
            if (((CSJAds) ad).type.equals(type)) return (CSJAds) ad;
        }
        return null;
    }

    private static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerShowsInHostAndCloseHidesIt() {
        Activity game = GMCoreManagerTest.startGame(null);
        ads.openBannerAd();
        // Runs the posted load and render so that the banner view gets added to the container.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ads.bannerContainer.getChildCount());
        // the banner asks for the screen's width in dp, so it fits the screen at any density
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        assertTrue(ads.bannerContainer.getChildAt(0).getLayoutParams().width <= screenWidth);
        assertEquals(View.VISIBLE, ads.bannerContainer.getVisibility());

        ads.closeBannerAd();
        assertEquals(0, ads.bannerContainer.getChildCount());
        assertEquals(View.INVISIBLE, ads.bannerContainer.getVisibility());
    }

    @Test
    public void withoutBannerEntryNoBannerOpens() throws JSONException {
        GMCoreManagerTest.startGame(config("csj_banner", null, null));
        // Without a csj_banner entry no Banner ad is loaded, so openBannerAd has nothing to add.
        assertNull(ads.getTargetAd("Banner"));
        ads.openBannerAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ads.bannerContainer.getChildCount());
    }

    @Test
    public void interstitialShowsAndRefusesVideoWhileOpened() throws Exception {
        GMCoreManagerTest.startGame(null);
        ads.openInterstitialAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Opened", entry("Interstitial_normal").adStatus);

        ads.openVideoAd(callback);
        // Twenty seconds is well past the video's 15 s play time, yet no reward arrives, because
        // the video is not shown while the interstitial is open.
        idleFor(20);
        assertTrue(rewards.isEmpty());
        // The refused video was never used, so it stays ready.
        assertTrue(ads.videoAdIsReady());
    }

    @Test
    public void watchedVideoGrantsRewardOnlyForOne() {
        GMCoreManagerTest.startGame(null);
        assertTrue(ads.videoAdIsReady());
        ads.openVideoAd(callback);
        shadowOf(getMainLooper()).idle();
        assertTrue(rewards.isEmpty());
        // Only once 16 s have passed, beyond the 15 s play time, does the single true reward
        // arrive.
        idleFor(16);
        assertEquals(List.of(true), rewards);

        // A second grant after the reward was already paid reports false to the same callback.
        GMAdManager.videoGiveReward("true");
        assertEquals(List.of(true, false), rewards);
    }

    @Test
    public void videoClosedBeforeTheEndGrantsNoReward() {
        GMCoreManagerTest.startGame(null);
        ads.openVideoAd(callback);
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(false), rewards);
    }

    @Test
    public void unparsableConfigLoadsNothingAndOpensNothing() throws Exception {
        // a fresh process: no list was ever loaded
        Field field = GMAdManager.class.getDeclaredField("adObjList");
        field.setAccessible(true);
        // A null list is the state before any config was loaded; together with an empty config,
        // the open calls below must return without throwing.
        field.set(ads, null);
        GMCoreManagerTest.startGame(new JSONObject());

        ads.openInterstitialAd();
        ads.openVideoAd(callback);
        assertFalse(ads.videoAdIsReady());
    }

    @Test
    public void failedVideoIsLoadedAgainOnNextOpen() throws Exception {
        // An empty appKey for csj_video makes the rewarded video load fail.
        GMCoreManagerTest.startGame(config("csj_video", "appKey", ""));
        assertEquals("LoadFailed", entry("RewardVideo").adStatus);
        assertFalse(ads.videoAdIsReady());

        // A non-empty code id lets the next request succeed; opening any ad retries the failed
        // load.
        entry("RewardVideo").placecode = "900000004";
        ads.openInterstitialAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(ads.videoAdIsReady());
    }

    @Test
    public void splashFillsContainerAndFinishesAtTimeOver() {
        Activity game = GMCoreManagerTest.startGame(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        FrameLayout container = splash.findViewById(com.prilevio.csjads.R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());

        // Five seconds equals the splash display time, so time-over fires and the splash activity
        // finishes.
        idleFor(5);
        assertTrue(splash.isFinishing());
    }
}
