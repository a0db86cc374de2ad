/*
 * Makes sure PlayService is running before opening MainActivity. If the service already runs,
 * MainActivity opens at once. Otherwise the service is started, bound one second later, and
 * MainActivity opens once the connection is made. At the same time, AppInitializer runs and a
 * KeyRequest stores any non-empty result under "clock_key". Back presses are ignored, and
 * onDestroy unbinds only if a bind was made.
 */
package com.music.you.tube.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;

import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.request.KeyRequest;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppInitializer;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.DeviceIds;
import com.music.you.tube.util.MainHandler;
import com.you.tube.music.radio.R;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.iv_splash)
    ImageView ivSplash;

    private ServiceConnection playServiceConnection;


    private void checkServiceAndNavigate() {
        boolean running = DeviceIds.isServiceRunning(this, PlayService.class);
        if (running) {
            openMainActivity();
            finish();
        } else {
            startPlayService();
            // Binds 1000 ms after the start request instead of right away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPlayService();
                }
            }, 1000);
        }
    }

    /**
     * start playService
     */
    private void startPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        startService(intent);
    }


    /**
     * bind playService
     */
    private void bindPlayService() {
        // Stored so onDestroy can unbind it; it stays null when the service was already running
        // and no bind happened.
        playServiceConnection = new SplashConnection();
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }


    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Copies the extras of the intent that launched the splash, so MainActivity receives
        // whatever was passed here.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkServiceAndNavigate();
        // Posted to the main handler, so the initialization and the key request run after onCreate
        // returns.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppInitializer.init();
                new KeyRequest().execute(new ResultCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The cast expects KeyRequest to deliver its result as a String.
                        saveKey((String) data);
                    }

                    @Override
                    public void onError(String message) {

                    }
                    public void saveKey(String keyString) {
                        // A null or empty result is ignored, so any previously stored key is kept.
                        if (!TextUtils.isEmpty(keyString)) {
                            AppPrefs.putString("clock_key", keyString);
                        }
                    }
                });
            }
        });
        DeviceIds.collect();
    }

    @Override
    protected void onDestroy() {
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * The connection only signals that the service is ready. finish() then leads to onDestroy,
     * which unbinds this connection.
     */
    private class SplashConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ((PlayService.PlayBinder) iBinder).getService();
            openMainActivity();
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
