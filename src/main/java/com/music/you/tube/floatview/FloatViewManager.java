/*
 * Owns one floating player window and its close target, both held in static fields and added
 * straight to the system WindowManager. show builds the window once, along with three sets of
 * placement values (full-width player, small window, lock-screen corner), hands them to the
 * FloatView and adds the window invisible. setTransitionProgress later makes it visible,
 * switchMode changes which mode the view uses, and dismiss removes both windows and clears the
 * cached layout params, so the next show rebuilds them. Click and close events reach the current
 * external listener through a fixed forwarding listener.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.music.you.tube.YTApplication;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import java.lang.reflect.Field;

public class FloatViewManager {

    /**
     * Non-null exactly while the window is showing; isShowing and every mode call test this field.
     */
    private static FloatView floatView;
    private static FloatAnchorView closeView;
    private static FloatControlView controlView;// 窗口控制器
    private static LayoutParams smallWinParams;// 小窗口参数
    private static LayoutParams playerParams;// 播放器参数
    private static LayoutParams closeParams;// 关闭按钮参数
    private static WindowManager windowManager;


    /**
     * posX/posY and maxX/maxY are recomputed on every show call from the current display size,
     * even when the window already exists.
     */
    private static int posX;//用来记录浮动控件小窗口的初始化位置，每次开启的时候，都用该位置作为起始位置
    private static int posY;
    private static int maxX;
    private static int maxY;

    private static FloatWindowListener listener;
    /**
     * The FloatView keeps this fixed forwarder, so setWindowListener can swap the outer listener,
     * or dismiss can clear it, without touching the view; events that arrive while no listener is
     * set are dropped.
     */
    private static FloatWindowListener forwardListener = new FloatWindowListener() {
        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onClose();
            }
        }
    };

    /**
     * 更新位置
     */
    public static void updatePosition() {
        if (floatView != null) {
            WindowManager wm = getWindowManager(YTApplication.getInstance().getApplicationContext());
            // maxX/maxY are twice the display size, so this pushes the player fully off screen;
            // for example, a 1080x1920 display moves it to (2160, 3840). FLAG_LAYOUT_NO_LIMITS
            // lets the window sit outside the screen bounds.
            playerParams.x = maxX;
            playerParams.y = maxY;
            wm.updateViewLayout(floatView, playerParams);

        }
    }

    /**
     * 设置过渡进度
     *
     * @param progress
     */
    public static void setTransitionProgress(float progress) {
        // No effect before show or after dismiss.
        if (floatView != null) {
            floatView.updateTransition(progress);
            // show adds the view INVISIBLE, so the first progress update is what makes it visible.
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void prepare(Context context) {
    }

    public static void show(Context context, View contentView) {
        WindowManager wm = getWindowManager(context);
        // Example for a 1080x1920 display: the small window starts at (108, 960), and the
        // off-screen corner used by updatePosition is (2160, 3840).
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        posX = width / 10;
        posY = height / 2;
        maxX = width * 2;
        maxY = height * 2;
        // A second show while the window is already up returns here without creating anything;
        // contentView is ignored in that case.
        if (floatView == null) {
            floatView = new FloatView(context);
            if (contentView != null) {
                floatView.addContent(contentView);
            }

            // 初始化播放器的参数
            if (playerParams == null) {
                // The player spans the full display width, and its height and top offset come from
                // dimension resources.
                playerParams = createLayoutParams();
                playerParams.width = width;
                playerParams.height = context.getResources().getDimensionPixelOffset(R.dimen.play_view_height);
                playerParams.x = 0;
                playerParams.y = context.getResources().getDimensionPixelOffset(R.dimen.playing_player_float_margin_top) ;
            }
            FloatWindowParams playerModeParams = new FloatWindowParams(
                    playerParams.x,
                    playerParams.y,
                    playerParams.width,
                    playerParams.height,
                    0,
                    1.0f,
                    1.0f,
                    playerParams.width,
                    0f,
                    playerParams);

            // 初始化小窗口的参数
            if (smallWinParams == null) {
                // 初始化悬浮框参数
                smallWinParams = createLayoutParams();
                // 设置悬浮框宽高
                int fvWidth = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_width);
                int fvHeight = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_height);
                smallWinParams.width = fvWidth;
                smallWinParams.height = fvHeight;

            }
            // The small window restarts at the freshly computed posX/posY on every new show, even
            // though its size is kept while smallWinParams survives.
            smallWinParams.x = posX;
            smallWinParams.y = posY;

            floatView.setSmallWinSize(smallWinParams.width, smallWinParams.height);
            FloatWindowParams smallWinModeParams = new FloatWindowParams(
                    smallWinParams.x,
                    smallWinParams.y,
                    smallWinParams.width,
                    smallWinParams.height,
                    30,
                    1.0f,
                    1.0f,
                    smallWinParams.width / 2,
                    smallWinParams.height / 2,
                    smallWinParams);

            // 初始化锁屏模式的参数，在小窗口的基础上修改的
            int lockX = width - smallWinParams.width - context.getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_right);
            int lockY = context.getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_top);
            FloatWindowParams lockScreenParams = new FloatWindowParams(
                    lockX,
                    lockY,
                    smallWinParams.width,
                    smallWinParams.height,
                    30,
                    1.0f,
                    1.0f,
                    smallWinParams.width / 2,
                    smallWinParams.height / 2,
                    smallWinParams);

            floatView.setPlayerModeParams(playerModeParams);
            floatView.saveCurrentParams();
            floatView.setSmallWinModeParams(smallWinModeParams);
            floatView.setLockScreenModeParams(lockScreenParams);
            // 角落的关闭窗口的View
            if (closeView == null) {
                closeView = new FloatAnchorView(context);
                closeView.setDefaultColor(context.getResources().getColor(R.color.play_float_windows_shallow_default_color));
                closeView.setSelectedColor(context.getResources().getColor(R.color.play_float_windows_shallow_selected_color));
                // Icon size is given in pixels, so it is not scaled by screen density.
                int iconSize = 90;
                closeView.setIcon(R.mipmap.ic_float_windows_close, iconSize, iconSize);
                closeView.setSelected(false);
                // 初始化closeLayout参数
                if (closeParams == null) {
                    closeParams = createLayoutParams();
                    closeParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    // The close target is half the display width and a quarter of it in height,
                    // centred at the bottom; for a 1080 width that is 540x270.
                    closeParams.width = (width / 2);
                    closeParams.height = width / 2 / 2;
                }

                floatView.setAnchorView(closeView);
                floatView.setContentSize(closeParams.width, closeParams.height);
                floatView.setFloatWindowListener(forwardListener);

                // The close target is added as its own window, separate from the player, so it can
                // cover the bottom of the screen while the player is dragged.
                wm.addView(closeView, closeParams);

                // Starts hidden at zero scale; pauseFloatView resets it to this same state.
                closeView.setScaleX(0.0f);
                closeView.setScaleY(0.0f);
                closeView.setVisibility(View.GONE);
            }
            floatView.startScreenSizeCheck();
            // The player is added invisible; setTransitionProgress makes it visible on the first
            // progress update.
            floatView.setVisibility(View.INVISIBLE);
            wm.addView(floatView, playerParams);
        }
    }

    public static void switchMode(Context context, FloatingMode mode) {
        // Each target mode only calls setMode on the FloatView, so a switch made before show or
        // after dismiss does nothing.
        switch (mode) {
            case PLAYER:// 播放器
                showPlayer(context);
                break;
            case SMALLWIN:// 小悬浮框
                showSmallWin(context);
                break;
            case LOCKSCREEN:// 锁屏模式
                showLockScreen(context);
                break;
        }
    }

    // 通过反射给 privateFlags 追加标志位
    private static void addPrivateFlags(LayoutParams params) {
        try {
            // getField only sees public fields; if the lookup, read or write fails, the exception
            // is logged and the params keep their original private flags.
            Field privateFlags = params.getClass().getField("privateFlags");
            int wlPrivateFlags = (Integer) privateFlags.get(params);
            privateFlags.set(params, wlPrivateFlags | 0x00000040 | 0x00000100);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

    }

    /**
     * Called when the activity pauses: a drag cut short would leave the close target up, so it is
     * hidden and unselected again.
     */
    public static void pauseFloatView() {
        // Safe to call at any time: it does nothing if the close target was never created or was
        // already removed.
        if (closeView != null) {
            closeView.setSelected(false);
            closeView.setScaleX(0.0f);
            closeView.setScaleY(0.0f);
            closeView.setVisibility(View.GONE);
        }
    }

    public static void setWindowListener(FloatWindowListener windowListener) {
        FloatViewManager.listener = windowListener;
    }

    public static void setProgressBarVisible(final boolean show) {
        if (floatView != null) {
            floatView.setProgressBarShow(show);
        }
    }

    public static void switchToPlayer() {
        if (floatView != null) {
            // Unlike switchMode, this applies the player mode's stored params rather than calling
            // setMode.
            floatView.applyModeParams(FloatingMode.PLAYER);
        }
    }

    /**
     * Teardown order: the view releases its resources and content, loses its listener, and then is
     * removed from the window manager. Nulling the params forces show to rebuild the layout params
     * against the display size at that later time.
     */
    public static void dismiss(Context context) {
        if (floatView != null) {
            floatView.release();
            floatView.clearContent();
            floatView.reset();
            floatView.setFloatWindowListener(null);
            getWindowManager(context).removeView(floatView);
            floatView = null;
            playerParams = null;
            smallWinParams = null;
        }

        if (closeView != null) {
            getWindowManager(context).removeView(closeView);
            closeView = null;
            closeParams = null;
        }

        listener = null;
    }

    public static WindowManager getWindowManager(Context appContext) {
        // The first context passed in decides the cached WindowManager; contexts passed on later
        // calls are ignored.
        if (windowManager == null) {
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static boolean isShowing() {
        return floatView != null;
    }

    public static FloatingMode getFloatingMode() {
        // Returns null when no window is showing.
        return isShowing() ? floatView.getMode() : null;
    }


    private static void showPlayer(Context context) {
        if (floatView != null) {
            floatView.setMode(FloatingMode.PLAYER);
        }
    }

    public static FloatControlView getControlView() {
        return controlView;
    }

    private static void showLockScreen(Context context) {
        if (floatView != null) {
            floatView.setMode(FloatingMode.LOCKSCREEN);
        }
    }

    private static void showSmallWin(Context context) {
        if (floatView != null) {
            floatView.setMode(FloatingMode.SMALLWIN);
        }
    }

    private static LayoutParams createLayoutParams() {
        LayoutParams params = new LayoutParams();
        // A phone-type overlay that never takes focus, so key input stays with the app underneath;
        // NOT_TOUCH_MODAL lets touches outside the window pass through, and SHOW_WHEN_LOCKED
        // allows the lock-screen mode.
        params.type = LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | LayoutParams.FLAG_TURN_SCREEN_ON
                | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        Logger.debug("flags =" + params.flags);
        // 调整悬浮窗口至左上角
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Extra private flags are added only on API 23; every other version gets the public flags
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.debug(" Build.VERSION  23");
            addPrivateFlags(params);
        }
        return params;
    }


}
