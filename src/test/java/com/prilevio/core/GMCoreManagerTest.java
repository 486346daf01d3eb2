/*
 * Checks GMCoreManager's start-up and its privacy page, toast and permission request. startGame
 * plays the game's start-up and is shared with GMAdManagerTest. It sets the parser's cached
 * config, runs the application-level calls, builds a plain activity, calls init on it and drains
 * the main looper. init also starts a permission timer that runs on wall-clock time rather than
 * the looper, so lastInit records when init last ran.
 */
package com.prilevio.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilevio.csjads.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GMCoreManagerTest {

    // when init last ran: its permission timer requests on whichever activity is current
    private static long lastInit;

    /**
     * Plays the game's part: application start, then init from a plain activity. A null config
     * reads hykbConfigs.json, as a fresh process does.
     */
    static Activity startGame(JSONObject config) {
        // Setting the cache before init makes init use this config; null makes it read the asset.
        GMConfigParser.jsonValue = config;
        Application app = RuntimeEnvironment.getApplication();
        GMChannel.initApplicationChannel(app);
        GMTjManager.tjInitAtApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(activity);
        lastInit = System.currentTimeMillis();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void appStartAndInitLoadAdsFromConfig() {
        Activity activity = startGame(null);

        assertEquals("5000001", GMConfigParser.jsonValue.optString("csj_id"));
        // A manager exists only after TTAdSdk.init got a non-empty app id from the config.
        assertNotNull(TTAdSdk.getAdManager());
        GMAdManager ads = GMAdManager.getInstance();
        assertTrue(ads.videoAdIsReady());
        assertNotNull(ads.getTargetAd("Interstitial"));
        assertEquals(View.INVISIBLE, ads.bannerContainer.getVisibility());
        // The banner container is attached to the activity at init but stays invisible until a
        // banner opens.
        assertNotNull(ads.bannerContainer.getParent());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }

    @Test
    public void openPrivacyShowsPageAndBackClosesIt() {
        Activity activity = startGame(null);
        // Drops the splash intent that init queued, so the next started intent is the privacy
        // page.
        shadowOf(activity).clearNextStartedActivities();

        GMCoreManager.openPrivacy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GMPrivacyActivity page = Robolectric.buildActivity(GMPrivacyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/Privacy.html", shadowOf(webView).getLastLoadedUrl());

        ((ViewGroup) webView.getParent()).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void showMessageShowsToast() {
        startGame(null);
        GMCoreManager.getInstance().showMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsPermissionsFifteenSecondsAfterInit() throws InterruptedException {
        // Waits until 16 s after any earlier init, so that init's timer cannot fire on this test's
        // activity instead.
        Thread.sleep(Math.max(0, lastInit + 16000 - System.currentTimeMillis()));
        Activity activity = startGame(null);
        long start = System.currentTimeMillis();
        // The timer runs in real time, so the test polls every 200 ms for up to 25 s.
        while (shadowOf(activity).getLastRequestedPermission() == null && System.currentTimeMillis() - start < 25000) {
            Thread.sleep(200);
        }
        // A lower bound of 14 s rather than 15 s leaves room for timing jitter.
        assertTrue(System.currentTimeMillis() - start >= 14000);
        assertEquals(3201, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }
}
