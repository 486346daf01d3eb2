/*
 * Central entry point that a host Activity drives. init stores the Activity in a static field,
 * sets up the channel, ads and statistics, schedules a delayed permission request and hides the
 * system bars. Every other method reads that stored Activity, so init must run before openPrivacy,
 * showMessage or the UI helpers. Screen work is posted through runOnUiThread because callers and
 * the permission timer may run on other threads. onResume, onPause and onKeyDown pass the host's
 * lifecycle and key events on to the statistics and channel classes.
 */
package com.prilevio.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

public class GMCoreManager {

    public static String channel = "Gama";

    /**
     * Set only by init and shared by every method that touches the screen, so init must come
     * first.
     */
    public static Activity mActivity;

    private static GMCoreManager mSingleton;

    private GMCoreManager() {

    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check under the lock stops two racing threads from each creating one.
     */
    public static GMCoreManager getInstance() {

        if (mSingleton == null) {
            synchronized (GMCoreManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GMCoreManager();
                }
            }
        }
        return mSingleton;
    }

    public void init(Activity activity) {

        // Assigned first because hideBottomMenu and the timer task read this static field, not the
        // parameter.
        mActivity = activity;
        //渠道
        GMChannel.initChannel(mActivity);
        //广告
        GMAdManager.getInstance().init(mActivity);
        //统计
        GMTjManager.tjInitAtActivity(mActivity);
        //权限
        requestUserPermission();
        //隐藏虚拟按键
        hideBottomMenu();
    }

    //隐藏虚拟按键
    protected void hideBottomMenu() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At or below HONEYCOMB neither branch runs and the bars stay as they are; between
                // HONEYCOMB and KITKAT only navigation is hidden.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    View v = mActivity.getWindow().getDecorView();
                    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //for new api versions.
                    View decorView = mActivity.getWindow().getDecorView();
                    // IMMERSIVE_STICKY lets a swipe show the bars only briefly, after which they
                    // hide again without the app resetting the flags.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    //隐藏虚拟按键，并且全屏
    protected void hideBottomUIMenu() {

        // Chosen outside the runnable and final so the anonymous Runnable can capture it; the
        // LAYOUT_ flags lay content out behind the bars so it doesn't jump when they hide.
        final int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //全屏并且沉浸
                View decorView = mActivity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(flags);
            }
        });
    }

    private void requestUserPermission() {

        final Timer time = new Timer();
        TimerTask alarmTask = new TimerTask() {
            @Override
            public void run() {

                // Runtime permissions exist only from M on; below that the task just cancels the
                // timer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    boolean phone = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                    boolean write = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    // The whole list is requested when either of the two checked permissions is
                    // missing; if both are granted, nothing is asked even if others in the list
                    // are not.
                    if (!phone || !write) {
                        String[] permissions = new String[]{
                                Manifest.permission.INTERNET,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.GET_TASKS,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.CHANGE_NETWORK_STATE,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.ACCESS_NETWORK_STATE

                        };
                        // 3201 is the request code that onRequestPermissionsResult matches; this
                        // call is made from the timer's thread.
                        ActivityCompat.requestPermissions(mActivity, permissions, 3201);
                    }
                }
                // the one task has run, so the timer's thread may end
                time.cancel();
            }
        };
        //开启定时器
        // 1000 * 15 milliseconds is a 15 s delay.
        time.schedule(alarmTask, 1000 * 15);
    }

    /**
     * The host Activity must pass its own callback here, since the request was made against
     * mActivity. For code 3201 it counts granted results up to the first denial, e.g. {GRANTED,
     * DENIED, GRANTED} stops with i = 1; other codes fall through.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3201:
                int i = 0;
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                    i++;
                }
                break;
        }
    }

    /**
     * Static, so it can be called without getInstance, but it still needs init to have set
     * mActivity.
     */
    public static void openPrivacy() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mActivity,GMPrivacyActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * The toast is made on the UI thread, so this can be called from any thread.
     */
    public void showMessage(String message) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Goes through GMTjManager, which passes on the Activity that tjInitAtActivity stored during
     * init.
     */
    public void onResume() {

        GMTjManager.tjOnResume();
    }

    public void onPause() {

        GMTjManager.tjOnPause();
    }

    /**
     * Hands the key event to GMChannel.exitGame without checking which key it was; the caller
     * decides.
     */
    public void onKeyDown() {

        GMChannel.exitGame();
    }
}
