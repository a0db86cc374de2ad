/*
 * Shows a full-screen player over the device lock screen. Window flags turn the screen on and put
 * the activity above the keyguard. The bound PlayService supplies the current video, and playback
 * events refresh the cover, the blurred background and the title. The activity closes when the
 * bottom swipe completes or when a user-present broadcast arrives; both paths call finish(), which
 * adds a fade. onCreate saves the system brightness mode and level and switches to manual mode.
 * Each resume or BrightnessEvent toggles the brightness after 300 ms, and onDestroy writes the
 * saved values back.
 */
package com.music.you.tube.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.display.BrightnessEvent;
import com.music.you.tube.event.player.ChangeEvent;
import com.music.you.tube.event.player.CompleteEvent;
import com.music.you.tube.event.player.ErrorEvent;
import com.music.you.tube.event.player.PausedEvent;
import com.music.you.tube.event.player.PlayActionEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.receiver.UserPresentReceiver;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.Logger;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.time.CalendarClock;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity {
    /**
     * Static so other code can check it through isShowing(). Set in onResume, cleared 8 s after
     * onStop and again in onDestroy.
     */
    private static boolean resumed = false;
    /**
     * These fields are filled by LockScreenActivity$$ViewBinder and set to null by its unbind.
     */
    @Bind(R.id.swipe_layout_ls)
    LockSwipeLayout mLockSwipeLayout;

    @Bind(R.id.iv_ls_music_bg)
    ImageView ivContainerBg;
    @Bind(R.id.ls_clock_timer)
    CalendarClock clockTimer;
    @Bind(R.id.ls_clock_date)
    CalendarClock clockDate;
    @Bind(R.id.ls_fl_cd_container)
    View viewCover;

    @Bind(R.id.ls_iv_cd_cover)
    ImageView ivCover;
    @Bind(R.id.tv_ls_play_title)
    TextView tvTitle;
    @Bind(R.id.tv_ls_play_desc)
    TextView tvDesc;
    @Bind(R.id.rl_bottom_slide_container)
    View viewBottom;

    /**
     * Holds the last video shown; it comes from the service on connect or from a PlayActionEvent.
     */
    private YouTubeVideo currentVideo;
    private android.animation.ValueAnimator brightnessAnimator;
    /**
     * Stays null until onServiceConnected runs, so readers must check it.
     */
    private PlayService playService;
    /**
     * Keeps the swipe-unlock analytics event to one per activity, even if onOpen fires again
     * before finish takes effect.
     */
    private boolean unlockReported = false;


    /**
     * Maps a 0–1 level onto the 0–255 system setting and truncates the result: 0.8 gives 204 and
     * 0.1 gives 25. Levels below 0.01 are raised to 0.01, which gives 2, so the screen is never
     * set fully dark. This writes the global system setting, which requires the WRITE_SETTINGS
     * permission.
     */
    private void setScreenBrightness(float level) {
        if (level < 0.01f) {
            level = 0.01f;
        }

        ContentResolver resolver = getContentResolver();
        Uri uri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, (int) (level * 255));
        // Notifies observers of the brightness setting that its value has changed.
        resolver.notifyChange(uri, null);
    }


    /**
     * Sets only the images and the title; tvDesc is left as it is.
     */
    private void showVideo(YouTubeVideo video) {
        loadCover(video.getThumbnailURL());
        tvTitle.setText(video.getTitle());

        if (viewCover != null) {
            // Resets the cover container's rotation to 0 whenever a new video is shown.
            viewCover.setRotation(0);
        }

    }



    /**
     * Makes two Glide loads from the same source: a blurred copy (radius 5, sampling 1) for the
     * background and a plain copy for the cover. A null or empty uri loads the launcher icon into
     * both instead.
     */
    private void loadCover(String uri) {
        Logger.debug("updateCoverRes  uri:" + uri);
        if (TextUtils.isEmpty(uri)) {
            Glide.with(context).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new BlurTransformation(context, 5, 1)).into(ivContainerBg);
            Glide.with(context).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            Glide.with(context).load(uri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new BlurTransformation(context, 5, 1)).into(ivContainerBg);
            Glide.with(context).load(uri).placeholder(R.mipmap.ic_launcher).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        }
    }


    private void setAutoBrightness(boolean automatic) {

        android.provider.Settings.System.putInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                automatic ? android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static boolean isShowing() {
        return resumed;
    }


    /**
     * PullOut mode with viewBottom as the swipe view; completing the swipe reaches onOpen in
     * initListeners.
     */
    private void initSwipeLayout() {
        mLockSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        mLockSwipeLayout.setBottomSwipeView(viewBottom);
        setClockFormats();
    }


    /**
     * Called from onServiceConnected. Nothing changes if the service is not bound or has no
     * current video.
     */
    private void loadCurrentVideo() {

        if (playService != null) {
            currentVideo = playService.getCurrentVideo();
            if (currentVideo != null) {
                showVideo(currentVideo);
                refreshInfo();
            }
        }
    }


    /**
     * Removing the callback first collapses a burst of requests into one toggle. For example, two
     * events 100 ms apart produce a single toggle 300 ms after the second one.
     */
    private void scheduleBrightnessUpdate() {
        handler.removeCallbacks(brightnessRunnable);
        handler.postDelayed(brightnessRunnable, 300);
    }

    private void setClockFormats() {
        // Only the 24-hour patterns are set on the two clocks.
        clockTimer.setFormat24Hour("H:mm");
        clockDate.setFormat24Hour("E , MM / dd");
    }

    private void refreshInfo() {

    }

    /**
     * Cancels the animator only while it is running; this is called on completion, pause, error
     * and destroy.
     */
    private void cancelAnimator() {

        if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
            brightnessAnimator.cancel();
        }

    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The result arrives later, in
     * playConnection.
     */
    private void bindPlayService() {
        Intent playServiceIntent = new Intent(LockScreenActivity.this, PlayService.class);
        bindService(playServiceIntent, playConnection, Context.BIND_AUTO_CREATE);

    }

    private void unbindPlayService() {
        // Must pair with the bind made in onCreate; unbindService throws IllegalArgumentException
        // for a connection that is not bound.
        unbindService(playConnection);
    }

    /**
     * Fires when the user unlocks the device by other means, closing this screen and logging it as
     * a passive unlock.
     */
    private UserPresentReceiver unlockReceiver = new UserPresentReceiver() {
        @Override
        protected void onUserPresent(Context context, Intent intent) {
            super.onUserPresent(context, intent);
            finish();
            Analytics.getInstance().logEvent("LJ_PLAYER_PASSIVEUNLOCKED");

        }
    };

    private void registerUnlockReceiver() {
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(unlockReceiver, UserPresentReceiver.createFilter());
    }

    private void unregisterUnlockReceiver() {
        unregisterReceiver(unlockReceiver);
    }

    /**
     * Offers the enable dialog at most once, ever. The flag is stored before the dialog shows, so
     * a dismissed dialog is never offered again.
     */
    private void checkLockScreenDialog() {
        boolean lockDialogShown = AppPrefs.isLockScreenShown(false);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.getBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), false);

        if (lockDialogShown) {
            Logger.debug("Current enable lock screen dialog have show");
        } else {
            AppPrefs.setLockScreenShown(true);
            showEnableDialog();
        }
    }

    private void showEnableDialog() {
        // The dialog can't be cancelled by a back press or an outside touch, so the confirm button
        // is its normal way out.
        new MaterialDialog.Builder(this).title(R.string.lock_screen_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .content(R.string.lock_screen_dialog_msg_text)
                .positiveText(R.string.lock_screen_dialog_confirm_text)
                .cancelable(false).canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // apply() updates the in-memory preferences at once, so the dismiss
                        // listener that runs next already reads true.
                        PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this).edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), true).apply();
                        Analytics.getInstance().logEvent("LJ_PLAYER_ASKFORLOCKER", "OK");
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The confirm button dismisses the dialog too; only a dismissal without it
                        // is a cancel.
                        if (!PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this).getBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), false)) {
                            Analytics.getInstance().logEvent("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                        }
                    }
                })
                .show();
    }

    private ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.debug("PlayServiceConnection onServiceConnected");
            // The cast relies on PlayService returning its local PlayBinder.
            playService = ((PlayService.PlayBinder) iBinder).getService();
            loadCurrentVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.debug("PlayServiceConnection Disconnected");
        }
    };


    /**
     * Starts at 0.8, so the first toggle after onResume dims the screen to 0.1.
     */
    float brightnessLevel = 0.8f;
    /**
     * True only when saveBrightnessState switched the system off automatic mode, so that onDestroy
     * switches it back.
     */
    boolean restoreAutoBrightness = false;
    /**
     * A value of 0 means nothing is saved, and restoreBrightness skips the level.
     */
    float savedBrightness = 0;

    private Runnable brightnessRunnable = new Runnable() {
        @Override
        public void run() {

            toggleBrightness();
        }
    };

    /**
     * Manual mode is set before the level is read, so the levels written by toggleBrightness apply
     * as set and are not adjusted automatically.
     */
    private void saveBrightnessState() {
        if (isAutoBrightness()) {
            restoreAutoBrightness = true;
            setAutoBrightness(false);
        }
        savedBrightness = readSystemBrightness();
    }

    private void toggleBrightness() {
        // Alternates between two levels with 0.5 as the threshold: 0.8 becomes 0.1 and 0.1 becomes
        // 0.8.
        if (brightnessLevel > 0.5) {
            brightnessLevel = 0.1f;
        } else {
            brightnessLevel = 0.8f;
        }
        Logger.debug("Change new Brightness:" + brightnessLevel);
        setScreenBrightness(brightnessLevel);
    }


    /**
     * Returns false when the mode setting can't be read, so a failure never triggers a later
     * restore of automatic mode.
     */
    private boolean isAutoBrightness() {
        boolean isAutoBrightness = false;
        try {

            isAutoBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            Logger.debug("Screen Auto BRIGHTNESS:" + isAutoBrightness);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
        return isAutoBrightness;

    }

    /**
     * Scales the raw 0–255 value to 0–1; for example, 128 gives about 0.502. On failure it returns
     * 0.5.
     */
    private float readSystemBrightness() {
        float brightnessValue = 0.5f;

        try {
            int rawBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            brightnessValue = rawBrightness / 255f;
            Logger.debug("System  Brightness:" + brightnessValue + " ; brightnessValue " + rawBrightness);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }

        return brightnessValue;
    }

    /**
     * Restores the level first and the mode second, then clears both fields so a second call does
     * nothing. A saved raw value of 0 reads as 0 and is not restored.
     */
    private void restoreBrightness() {

        if (savedBrightness > 0) {
            Logger.debug("Resume ScreenBrightness:" + savedBrightness);
            setScreenBrightness(savedBrightness);
            savedBrightness = 0;
        }
        if (restoreAutoBrightness) {
            Logger.debug("Resume ScreenBrightness Mode");
            setAutoBrightness(true);
            restoreAutoBrightness = false;
        }


    }


    /**
     * Only onOpen, a completed swipe, acts; the other callbacks are empty.
     */
    @Override
    protected void initListeners() {
        mLockSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (!unlockReported) {
                    unlockReported = true;
                    Analytics.getInstance().logEvent("LJ_PLAYER_SWIPEUNLOCK");
                }

                finish();

            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }
        });
    }

    @Override
    protected void onPlaybackStarted(PlayActionEvent event) {
        super.onPlaybackStarted(event);
        if (event.getVideo() != null) {
            currentVideo = event.getVideo();
            showVideo(currentVideo);
        }
    }

    @Override
    protected void onPlaybackCompleted(CompleteEvent event) {
        super.onPlaybackCompleted(event);
        cancelAnimator();
    }

    @Override
    protected void onPlaybackPaused(PausedEvent event) {
        super.onPlaybackPaused(event);
        cancelAnimator();
    }

    @Override
    protected void onPlaybackPlaying(ChangeEvent event) {
        super.onPlaybackPlaying(event);
        refreshInfo();
    }

    @Override
    protected void onPlaybackError(ErrorEvent event) {
        super.onPlaybackError(event);
        cancelAnimator();

    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Delivered on the main thread, where the handler callbacks also run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(BrightnessEvent event) {
        Logger.debug("LockScreen  OnAdjustBrightnessEvent");
        scheduleBrightnessUpdate();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("LockScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        // These flags turn the screen on, show the window above the keyguard, and keep the screen
        // on while the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lock_screen);
        // Needs the views from the layout, so it must follow setContentView.
        initSwipeLayout();
        bindPlayService();
        registerUnlockReceiver();
        checkLockScreenDialog();
        // Captures the original brightness before onResume schedules the first toggle.
        saveBrightnessState();
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        Logger.debug("LockScreenActivity onDestroy");
        // Switches the floating view back to SMALLWIN only if it is still in the LOCKSCREEN mode
        // that onResume set.
        if (FloatViewManager.getFloatingMode() == FloatingMode.LOCKSCREEN) {
            FloatViewManager.switchMode(getApplicationContext(), FloatingMode.SMALLWIN);
        }

        unregisterUnlockReceiver();
        unbindPlayService();
        cancelAnimator();
        // Drops any pending toggle and the 8 s reset before restoreBrightness runs, so no toggle
        // can overwrite the restored level.
        handler.removeCallbacksAndMessages(null);
        restoreBrightness();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("onKeyDown  KEYCODE_BACK");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger.debug("onKeyDown  KEYCODE_MENU");
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("LockScreenActivity onNewIntent");
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        Logger.debug("LockScreenActivity onPause");
        super.onPause();

    }

    @Override
    protected void onResume() {
        Logger.debug("LockScreenActivity onResume");
        // Drops the pending reset from onStop (and a pending toggle, scheduled again below), so
        // a quick stop and resume keeps resumed true.
        handler.removeCallbacksAndMessages(null);
        resumed = true;
        // The floating view stays in LOCKSCREEN mode until onDestroy switches it back.
        FloatViewManager.switchMode(getApplicationContext(), FloatingMode.LOCKSCREEN);
        super.onResume();
        scheduleBrightnessUpdate();

    }

    @Override
    protected void onStart() {
        Logger.debug("LockScreenActivity onStart");
        super.onStart();

    }

    @Override
    protected void onStop() {
        Logger.debug("LockScreenActivity onStop");

        super.onStop();
        // Keeps isShowing() true for 8 s after the stop. If onResume runs within that time, it
        // removes this callback, so a stop at 0 s followed by a resume at 3 s leaves the flag
        // true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumed = false;

            }
        }, 8000);

    }


}
