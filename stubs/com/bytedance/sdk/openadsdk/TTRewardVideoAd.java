package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the ad SDK's rewarded video. Nothing is drawn: a shown video plays for PLAY_TIME on
 * the main looper's clock, is watched to the end, earns the slot's reward and closes.
 */
public class TTRewardVideoAd {

    static final long PLAY_TIME = 15000;

    private final Handler handler;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Handler handler, AdSlot slot) {
        this.handler = handler;
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                listener.onAdClose();
            }
        }, PLAY_TIME);
    }
}
