package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Stand-in for the ad SDK's rewarded video. Nothing is drawn: a shown video is an empty dialog that
 * plays for PLAY_TIME on the main looper's clock, earns the slot's reward and closes. Closing the
 * dialog sooner skips the video, with no reward.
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
        final Dialog dialog = new Dialog(activity);
        final Runnable watched = new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (handler.hasCallbacks(watched)) {
                    handler.removeCallbacks(watched);
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(watched, PLAY_TIME);
    }
}
