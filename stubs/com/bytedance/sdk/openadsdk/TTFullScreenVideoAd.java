package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the ad SDK's full-screen video. Nothing is drawn: a shown video plays for PLAY_TIME
 * on the main looper's clock, completes and closes.
 */
public class TTFullScreenVideoAd {

    static final long PLAY_TIME = 15000;

    private final Handler handler;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Handler handler) {
        this.handler = handler;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, PLAY_TIME);
    }
}
