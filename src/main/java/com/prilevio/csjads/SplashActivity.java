/*
 * Shows one splash ad for the placement code passed in the "placeCode" intent extra, then finishes
 * itself. onCreate builds the request and starts the load. The load listener adds the returned
 * view to the container and attaches the interaction listener. An error, timeout, click, skip or
 * countdown end each call finish(), returning to the Activity that launched this one.
 */
package com.prilevio.csjads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashActivity extends Activity {

    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gama_splash);

        mSplashContainer = findViewById(R.id.splash_container);

        Intent intent = getIntent();
        // The key must match the one CSJAds.loadAds writes.
        String placeCode = intent.getStringExtra("placeCode");
        Log.d("1111111111","进入开屏页 placeCode = "+placeCode);
        //创建开屏广告位
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placeCode) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
                .setOrientation(1) //必填参数，开屏广告期望方向。
                .build();
        //创建广告管理对象
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, listener,5);//开屏广告的超时时间
    }

    /**
     * A field initializer, so the listener exists before onCreate passes it to loadSplashAd.
     */
    private TTAdNative.SplashAdListener listener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int i, String s) {
            finish();
        }

        @Override
        public void onTimeout() {
            finish();
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {

            // The view goes into the container from the layout, and showListener then decides when
            // the splash ends.
            if (ttSplashAd != null) {
                //获取SplashView
                View splash = ttSplashAd.getSplashView();
                //将SplashView 添加到当前的窗口
                mSplashContainer.addView(splash);
                //广告交互
                ttSplashAd.setSplashInteractionListener(showListener);
            }
        }
    };

    private TTSplashAd.AdInteractionListener showListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            // A click ends the splash just as skip and the countdown end do; only onAdShow keeps
            // it open.
            finish();
        }

        @Override
        public void onAdShow(View view, int i) {

        }

        @Override
        public void onAdSkip() {
            finish();
        }

        @Override
        public void onAdTimeOver() {
            finish();
        }
    };
}
