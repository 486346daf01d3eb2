package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's express ad (banner or interstitial). Its view is a plain view of one
 * solid colour, sized as the slot asks; an interstitial shows it in a dialog and is dismissed when
 * the dialog closes.
 */
public class TTNativeExpressAd {

    private final Handler handler;
    private final AdSlot slot;
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, Handler handler, AdSlot slot, int color) {
        this.handler = handler;
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(color);
        // the ad is rendered at the size the slot accepts, given in dp
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(slot.getExpressViewWidth() * density),
                Math.round(slot.getExpressViewHeight() * density)));
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The stand-in's banner has one ad, so there is nothing to rotate.
     */
    public void setSlideIntervalTime(int interval) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, slot.getExpressViewWidth(), slot.getExpressViewHeight());
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismiss();
            }
        });
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 0);
            }
        });
    }
}
