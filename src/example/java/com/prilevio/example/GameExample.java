/*
 * Runs the library through one game session under Robolectric and prints each result. It starts
 * the application, initialises from a plain activity, then opens a rewarded video, a banner, an
 * interstitial, the splash screen, the privacy page and a toast in turn. The ad SDK answers on the
 * main looper, so after each open the looper is advanced with idle before anything is read.
 * Launched activities are collected from the game activity's started-intent queue, in the order
 * they were started.
 */
package com.prilevio.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.prilevio.core.GMAdManager;
import com.prilevio.core.GMChannel;
import com.prilevio.core.GMCoreManager;
import com.prilevio.core.GMPrivacyActivity;
import com.prilevio.core.GMTjManager;
import com.prilevio.core.RewardCallback;
import com.prilevio.csjads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Example: plays the game's part under Robolectric, with the ad SDK stand-in from stubs/. It starts
 * the library as a game would, calls each job in turn and prints what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        // application start
        Application app = RuntimeEnvironment.getApplication();
        // Both application-level calls come before init, as they would in an Application subclass.
        GMChannel.initApplicationChannel(app);
        GMTjManager.tjInitAtApplication(app);

        // the game's activity
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(game);
        // Runs the ad loads that init posted on the main looper; without this nothing is ready
        // yet.
        idle(0);
        GMAdManager ads = GMAdManager.getInstance();

        System.out.println("rewarded video ready: " + ads.videoAdIsReady());
        ads.openVideoAd(new RewardCallback() {
            @Override
            public void isGiveReward(boolean isGive) {
                System.out.println("reward given: " + isGive);
            }
        });
        // The rewarded video plays for 15 s of looper time, so 16 s carries it past its end and
        // the callback prints true.
        idle(16);

        ads.openBannerAd();
        idle(0);
        System.out.println("banner shown: " + ads.bannerContainer.getChildCount() + " view(s), visible "
                + (ads.bannerContainer.getVisibility() == View.VISIBLE));
        // Closing removes the banner view and hides the container, so this line prints 0 view(s)
        // and visible false.
        ads.closeBannerAd();
        System.out.println("banner closed: " + ads.bannerContainer.getChildCount() + " view(s), visible "
                + (ads.bannerContainer.getVisibility() == View.VISIBLE));

        ads.openInterstitialAd();
        idle(0);
        System.out.println("interstitial shown: " + ShadowDialog.getLatestDialog().isShowing());

        // init already started SplashActivity, and that intent is still first in the queue; taking
        // it here leaves the privacy intent for the later call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        idle(0);
        FrameLayout container = splash.findViewById(com.prilevio.csjads.R.id.splash_container);
        System.out.println("splash view in splash_container: " + container.getChildAt(0));

        // openPrivacy starts GMPrivacyActivity from the game activity, so its intent is read from
        // the same queue.
        GMCoreManager.openPrivacy();
        GMPrivacyActivity privacy = Robolectric.buildActivity(GMPrivacyActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView webView = privacy.findViewById(com.prilevio.core.R.id.web_view);
        System.out.println("privacy page: " + shadowOf(webView).getLastLoadedUrl());

        GMCoreManager.getInstance().showMessage("Thanks for playing");
        System.out.println("message: " + ShadowToast.getTextOfLatestToast());
    }

    // lets the main looper run for that many seconds of its clock
    private static void idle(int seconds) {
        // Advances the looper's clock rather than waiting in real time, so delayed ad callbacks
        // run at once; zero runs only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
