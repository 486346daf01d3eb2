package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

/**
 * Stand-in for the ad SDK's splash ad: a plain view of one solid colour that is shown for
 * DISPLAY_TIME on the main looper's clock, or until it is clicked.
 */
public class TTSplashAd {

    static final long DISPLAY_TIME = 5000;

    private final Handler handler;
    private final View view;

    TTSplashAd(Context context, Handler handler) {
        this.handler = handler;
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 0);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 0);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, DISPLAY_TIME);
    }
}
