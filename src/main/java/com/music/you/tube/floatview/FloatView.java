/*
 * Hosts a media player in a system window that it moves and resizes through WindowManager,
 * switching between a player, a small floating window and a lock-screen layout, each with its own
 * stored FloatWindowParams. In player mode a progress value from 0 to 1 blends the window between
 * a saved large geometry and a fixed bottom geometry. In small-window mode touches drag the
 * window, which may slide partly off either side while shrinking and rounding, snaps to an edge
 * when released there, and closes when dropped on an enlarged anchor zone. An orientation listener
 * and a 1500 ms handler loop re-fit the small window when the screen size changes. Callers must
 * set the mode params, small-window size, content size and anchor view before switching modes.
 * Every display state change is logged as an analytics event.
 */
package com.music.you.tube.floatview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.review.MaxStateEvent;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 浮动窗口视图
 */
public class FloatView extends FrameLayout {

    // ==================== 窗口模式相关 ====================
    private FloatWindowParams playerParams; // 播放器模式参数
    /**
     * Its layoutParams x and y are the live drag position; clampAndLayout copies them back into x,
     * y, width and height so a later applyModeParams restores the same place.
     */
    private FloatWindowParams smallWinParams; // 小窗口模式参数
    /**
     * Read only by applyModeParams when the mode becomes LOCKSCREEN.
     */
    private FloatWindowParams lockScreenParams; // 锁屏模式参数

    /**
     * 过渡开始时的定位和大小
     */
    private int savedX;
    private int savedY;
    /**
     * savedWidth and savedHeight are divisors in updateTransition, so saveCurrentParams must have
     * stored nonzero values before any transition runs.
     */
    private int savedWidth;
    private int savedHeight;
    /**
     * 结束时的定位和大小
     */
    private int finalX;
    private int finalY;
    private int finalWidth;
    private int finalHeight;
    // ==================== End ====================

    // ==================== 窗口UI相关 ====================
    private View controlView;
    private View progressBarView;
    /**
     * Define the width and height of the bottom-centred side zone built by positionBottomCenter.
     */
    private int contentWidth; // 内容宽度
    private int contentHeight; // 内容高度

    // ==================== End ====================

    // ==================== 窗口触摸相关 ====================
    private float touchRawX;
    private float touchRawY;
    /**
     * Finger position at ACTION_DOWN, compared with the last touch position on release to tell a
     * tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Finger position inside this view at ACTION_DOWN; subtracting it from the raw position keeps
     * the grabbed point under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Start time of the current press, used for the 500 ms tap limit.
     */
    private long lastTouchTime = 0L;
    // ==================== End ====================

    // ==================== 窗口XY轴相关 ====================
    private int rootWidth; // 根视图宽度
    private int rootHeight; // 根视图高度
    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度
    private float minRadius; // 最小圆角
    private float maxRadius; // 最大圆角
    /**
     * Set to rootHeight / (2 * rootWidth), so at the far limit the visible width is half the
     * height; for 400 by 200 it is 0.25.
     */
    private float minScaleX; // 贴边时的最小X缩放
    private float initialScale; // 初始缩放
    private int sideLeft; // 侧边触发区左坐标
    private int sideTop; // 侧边触发区上坐标
    private int sideRight; // 侧边触发区右坐标
    private int sideBottom; // 侧边触发区下坐标
    /*
     * 小窗可以部分移出屏幕：
     * 左极限为负值，右极限大于 屏幕宽度 - 根视图宽度，
     * 两侧都保留 rootHeight / 4 的宽度在屏幕内
     */
    private int leftLimit; // 左极限X坐标
    private int rightLimit; // 右极限X坐标
    private int topLimit; // 上极限Y坐标
    private int bottomLimit; // 下极限Y坐标

    /**
     * Static, so one value is shared by every instance; 0 means not read yet, and a failed lookup
     * leaves it 0 so the lookup is tried again on the next call.
     */
    private static int statusBarHeightCache;
    // ==================== End ====================

    // ==================== 窗口状态相关 ====================
    public static int bottomTransitionCount = 0; // 从MAX切换到BOTTOM的次数
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 横竖屏标识
    /**
     * Holds one of NONE, BOTTOM, MAX, SIDE, FLOAT or LOCK; each change logs an event named old
     * state, "_TO_", new state.
     */
    private String displayState = "NONE"; // 显示状态
    /**
     * True while a snap animation runs so a second snap is not started; cleared when it ends or is
     * cancelled.
     */
    private boolean snapping = false;
    /**
     * Set when the scale-up animation starts and cleared when scale-down starts, so it reflects
     * the anchor's target size rather than its current scale.
     */
    private boolean sideScaled = false; // 锚点视图是否已放大显示
    /**
     * Makes the first switch into SMALLWIN dock the window at rightLimit; later switches keep the
     * stored position.
     */
    private boolean firstSmallWin = true;

    // ==================== End ====================

    // ==================== 窗口动画相关 ====================
    private ValueAnimator snapAnimator;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;

    // ==================== End ====================

    // ==================== 其余控件工具类 ====================
    private WindowManager windowManager;
    private FloatAnchorView anchorView;
    private FloatWindowListener windowListener;
    private CircleLayoutView rootView;
    private OrientationEventListener orientationListener; // 识别横竖屏
    private MessageHandler handler; // 消息控制

    // ==================== End ====================

    private FloatingMode mode; // 当前模式

    /**
     * Params fields stay null until their setters run, so the setters must come before setMode,
     * applyModeParams or any touch handling.
     */
    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 由OrientationEventListener的角度计算屏幕方向
     * 
     * @param angle 角度
     * @return 屏幕方向
     */
    private int rotationFromAngle(int angle) {
        // Splits the listener's 0 to 359 degrees into four 90-degree sectors centred on 0, 90, 180
        // and 270; 100 gives REVERSE_LANDSCAPE and 350 gives PORTRAIT. The final else covers
        // values outside 0 to 359.
        if ((angle >= 0 && angle <= 45) || (angle > 315)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle > 45 && angle <= 135) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (angle > 135 && angle <= 225) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (angle > 225 && angle <= 315) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * 从Progress计算得到参数并应用布局
     *
     * @param x X坐标
     * @param y Y坐标
     * @param scaleX X缩放
     * @param scaleY Y缩放
     */
    private void applyLayout(int x, int y, float scaleX, float scaleY) {
        // Only position and scale change here; the window's layout width and height stay at the
        // saved size, so scaling around the stored pivot does the visual shrinking.
        playerParams.x = x;
        playerParams.y = y;
        playerParams.scaleX = scaleX;
        playerParams.scaleY = scaleY;

        WindowManager.LayoutParams p = playerParams.layoutParams;
        p.x = x;
        p.y = y;

        // Radius and pivot are reapplied from playerParams unchanged, so they keep whatever the
        // last applyModeParams set.
        rootView.setRadius(playerParams.radius);
        setPivotX(playerParams.pivotX);
        setPivotY(playerParams.pivotY);
        setScaleX(playerParams.scaleX);
        setScaleY(playerParams.scaleY);
        requestLayout();
        windowManager.updateViewLayout(this, p);
    }

    private void init(Context context) {
        // Set before anything else, so the first logged change reads BOTTOM_TO_ something.
        displayState = "BOTTOM";
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size is read once here and afterwards only refreshed by
        // adjustForOrientation.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.float_view, this);
        rootView = (CircleLayoutView) findViewById(R.id.float_view_root);

        mode = FloatingMode.PLAYER;
        handler = new MessageHandler();
        // 初始化监听横竖屏切换
        try {
            orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int angle) {
                    // Reported when the device lies flat, where no direction can be derived.
                    if (angle == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int rotation = rotationFromAngle(angle); // 屏幕方向

                    // Both portrait variants map to PORTRAIT and both landscape variants to
                    // LANDSCAPE, so a 180-degree flip does not trigger a re-fit; only a change of
                    // axis does.
                    switch (rotation) {
                        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                adjustForOrientation();
                            }
                            break;

                        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                adjustForOrientation();
                            }
                            break;
                    }

                }
            };
            orientationListener.enable();
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
    }

    /**
     * Called with true on every move: it grows the anchor and marks it selected only while the
     * window is over the side zone. Called with false on release away from the zone, it shrinks
     * the anchor.
     */
    private void updateSelectedState(boolean selected) {
        if (anchorView == null) {
            return;
        }
        if (selected) {
            animateScaleUp();
            if (isInSideZone()) { // 在侧边触发区
                if (!anchorView.isSelected()) {
                    anchorView.setSelected(true);
                }
            } else {
                if (anchorView.isSelected()) {
                    anchorView.setSelected(false);
                }
            }
        } else {
            animateScaleDown();
        }
    }

    /**
     * 缩放anchorView（以底部中心为支点）
     */
    private void setAnchorScale(float scale) {
        // Pivoting at the bottom centre makes the anchor grow upward from its base; a scale of 0
        // also sets it GONE so it takes no space.
        if (anchorView == null) {
            return;
        }
        anchorView.setPivotX(anchorView.getMeasuredWidth() / 2);
        anchorView.setPivotY((float) anchorView.getMeasuredHeight());
        anchorView.setScaleX(scale);
        anchorView.setScaleY(scale);
        if (scale > 0) {
            anchorView.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
        }
    }

    /**
     * 横竖屏切换调整
     */
    private void adjustForOrientation() {
        // 仅小窗口模式需要调整
        if (mode != FloatingMode.SMALLWIN || windowManager == null) {
            return;
        }
        // 获得当前的屏幕大小
        int newScreenWidth, newScreenHeight;
        // Both the orientation listener and the 1500 ms poll reach this point, so comparing with
        // the stored size is what keeps a repeated call from moving the window again.
        newScreenWidth = windowManager.getDefaultDisplay().getWidth();
        newScreenHeight = windowManager.getDefaultDisplay().getHeight();
        // A negative size is taken as unusable and the current layout is kept.
        if (newScreenWidth < 0 || newScreenHeight < 0) {
            return;
        }
        // 如果屏幕大小发生了变化
        if (newScreenWidth != screenWidth || newScreenHeight != screenHeight) {
            // 保存变化前的屏幕大小
            int oldScreenWidth = screenWidth;
            int oldScreenHeight = screenHeight;
            // 存储新的屏幕大小
            screenWidth = newScreenWidth;
            screenHeight = newScreenHeight;
            Logger.debug("OrientationListener  oldScreenWidth=" + oldScreenWidth + " ;oldScreenHeight=" + oldScreenHeight);
            Logger.debug("OrientationListener  screenWidth=" + screenWidth + " ;screenHeight=" + screenHeight);
            // 判断在旋转屏幕之前是否贴边
            boolean lefted;
            boolean righted;
            boolean upped;
            boolean downed;
            // The edge flags use the old geometry before computeLimits changes it. Any x at or
            // below 0, meaning partly off the left, counts as docked left.
            if (smallWinParams.layoutParams.x <= 0) {
                lefted = true;
            } else {
                lefted = false;
            }
            if (smallWinParams.layoutParams.x >= oldScreenWidth - rootWidth) {
                righted = true;
            } else {
                righted = false;
            }
            if (smallWinParams.layoutParams.y <= topLimit) {
                upped = true;
            } else {
                upped = false;
            }
            if (smallWinParams.layoutParams.y >= bottomLimit) {
                downed = true;
            } else {
                downed = false;
            }

            // 重新计算坐标 并归位
            computeLimits(); // 检测小窗的坐标极限值
            positionBottomCenter(); // 重新定位底部显示区域

            if (lefted) {
                smallWinParams.layoutParams.x = leftLimit;
            }
            if (righted) {
                smallWinParams.layoutParams.x = rightLimit;
            }
            if (upped) {
                smallWinParams.layoutParams.y = topLimit;
            }
            if (downed) {
                smallWinParams.layoutParams.y = bottomLimit;
            }
            // A window on neither side keeps its relative position; x 540 on an old width of 1080
            // gives rate 0.5, so on a width of 1920 it becomes 960.
            if (!lefted && !righted) {
                // 获取老的比例
                float sizeRate = ((float) smallWinParams.layoutParams.x) / ((float) oldScreenWidth);
                // 更新统一比例后的新位置
                int newX = (int) (((float) screenWidth) * sizeRate);
                Logger.debug("X: sizeRate=" + sizeRate + " New X=" + newX);
                smallWinParams.layoutParams.x = newX;

                // A scaled x that leaves the fully visible range is pushed to the matching limit,
                // so the window ends either fully on screen or docked at an edge.
                if (smallWinParams.layoutParams.x < 0) {
                    smallWinParams.layoutParams.x = leftLimit;
                }
                if (smallWinParams.layoutParams.x > screenWidth - rootWidth) {
                    smallWinParams.layoutParams.x = rightLimit;
                }
            }
            // y is scaled without clamping here; clampAndLayout below clamps it to topLimit and
            // bottomLimit.
            if (!upped && !downed) {
                // 获取老的比例
                float sizeRate = ((float) smallWinParams.layoutParams.y) / ((float) oldScreenHeight);
                // 更新统一比例后的新位置
                int newY = (int) (((float) screenHeight) * sizeRate);
                Logger.debug("Y: sizeRate=" + sizeRate + " New Y=" + newY);
                smallWinParams.layoutParams.y = newY;
            }
            // Also recomputes side scale and radius for the new x and pushes the layout to the
            // window.
            clampAndLayout();
        }
    }

    /**
     * 初始化上下左右边界限制。
     */
    private void computeLimits() {
        // With rootWidth 400, rootHeight 200, screen 1080 by 1920 and a 60 px status bar:
        // leftLimit -350, rightLimit 1030, bottomLimit 1660. Before setSmallWinSize all root sizes
        // are 0.
        leftLimit = -(rootWidth - rootHeight / 4);
        rightLimit = screenWidth - rootHeight / 4;
        topLimit = 0;
        // 计算上下限的时候 需要计算状态栏的高度
        bottomLimit = screenHeight - rootHeight - getStatusBarHeight();
    }

    /**
     * 移出屏幕的比例（0~1）
     */
    private float getScaleRate() {
        // Zero while the window is fully on screen, rising linearly to 1 at a limit. With the
        // numbers above, x -175 gives 0.5 on the left, and x 855 gives (855 - 680) / 350 = 0.5 on
        // the right.
        float rate = 0f;
        if (smallWinParams.layoutParams.x < 0) {
            rate = Math.abs((1.0f * smallWinParams.layoutParams.x) / (1.0f * leftLimit));
        } else if (smallWinParams.layoutParams.x > screenWidth - rootWidth) {
            rate = Math.abs((1.0f * (smallWinParams.layoutParams.x - (screenWidth - rootWidth)))
                    / (1.0f * (rightLimit - (screenWidth - rootWidth))));
        }
        return rate;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the framework's internal status_bar_height dimen through reflection; the cache is
        // filled only when every step succeeds.
        if (statusBarHeightCache == 0) {
            Class<?> c;
            Object obj;
            java.lang.reflect.Field field;
            int statusBarHeightResId;
            try {
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                statusBarHeightResId = (Integer) field.get(obj);
                statusBarHeightCache = getResources().getDimensionPixelSize(statusBarHeightResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeightCache;
    }

    /**
     * 通知点击
     */
    private void notifyClick() {
        // With no listener set, clicks and closes are silently dropped.
        if (windowListener != null) {
            windowListener.onClick();
        }
    }

    /**
     * 通知关闭
     */
    private void notifyClose() {
        if (windowListener != null) {
            windowListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this view's onTouchEvent, so child content and
        // controls never receive touches.
        return true;
    }

    /**
     * 检查是否在侧边触发区
     */
    private boolean isInSideZone() {
        // The window's bottom in screen coordinates adds the status bar because layout y is
        // measured below it. It matches when that bottom is below sideTop and either side edge
        // lies strictly between sideLeft and sideRight, and only while sideScaled is set. Zone 440
        // to 640 and a window at x 500 match.
        boolean match = false;
        int bottomY = smallWinParams.layoutParams.y + rootHeight + getStatusBarHeight();
        int leftX = smallWinParams.layoutParams.x;
        int rightX = smallWinParams.layoutParams.x + rootWidth;
        if (bottomY > sideTop) {
            if (leftX > sideLeft && leftX < sideRight) {
                match = true;
            }
            if (rightX > sideLeft && rightX < sideRight) {
                match = true;
            }
        }
        return match && sideScaled;
    }

    /**
     * 移动到触摸点
     */
    private void moveToTouch() {
        // Raw touch y already has the status bar removed, so subtracting the offsets gives layout
        // coordinates directly.
        smallWinParams.layoutParams.x = (int) (touchRawX - touchOffsetX);
        smallWinParams.layoutParams.y = (int) (touchRawY - touchOffsetY);

        clampAndLayout();
    }

    /**
     * 吸附到侧边
     */
    private void snapToSide() {
        if (snapping) {
            return;
        }

        if (smallWinParams.layoutParams.x <= leftLimit && smallWinParams.layoutParams.x >= rightLimit) {
            return;
        }

        snapping = true;

        // The target depends only on the sign of x, so a window partly off the left goes to
        // leftLimit and one off the right goes to rightLimit; onTouchEvent calls this only in
        // those two cases.
        int targetX = smallWinParams.layoutParams.x < 0 ? leftLimit : rightLimit;
        ValueAnimator anim = ValueAnimator.ofInt(smallWinParams.layoutParams.x, targetX);
        snapAnimator = anim;

        // 根据剩余距离调整动画时长
        final long duration = (long) (500 * (1.0f - getScaleRate()));

        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame runs clampAndLayout so scale, radius and display state follow the
                // moving x.
                Integer v = (Integer) animation.getAnimatedValue();
                smallWinParams.layoutParams.x = v;
                clampAndLayout();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
            }

            @Override
            public void onAnimationCancel(Animator a) {
                // Cancel clears the flag as well, so a drag that cancels a snap does not block the
                // next one.
                snapping = false;
            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }

            @Override
            public void onAnimationEnd(Animator a) {
                snapping = false;
            }
        });
        anim.start();
    }

    /**
     * 检查屏幕尺寸变化，并在1500ms后再次检查
     */
    private void checkScreenSize() {
        // Re-fits the window, then queues message 101 for 1500 ms later, whose handler calls this
        // again. Clearing the queue first keeps at most one pending check; release stops the loop.
        adjustForOrientation();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = 101;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    /**
     * 底部定位
     */
    private void positionBottomCenter() {
        // Centres the zone horizontally and places it in the bottom contentHeight of the screen;
        // for 1080 by 1920 and content 200 by 200 it is 440, 1720, 640, 1920.
        setSideZone(screenWidth / 2 - contentWidth / 2, // sideLeft区域的左边X定位
                screenHeight - contentHeight, // sideTop区域上边Y定位
                screenWidth / 2 + contentWidth / 2, // sideRight区域右边定位
                screenHeight); // sideBottom区域下边定位
    }

    /**
     * 锚点视图放大动画
     */
    private void animateScaleUp() {
        // Skips when already full size or already growing. Duration is proportional to the
        // remaining distance: from 0.4 it takes 180 ms. A running shrink is cancelled so the two
        // do not fight.
        float currentScale = anchorView.getScaleX();
        if (currentScale >= 1f || sideScaled) {
            return;
        }
        sideScaled = true;

        scaleUpAnimator = ValueAnimator.ofFloat(currentScale, 1f);
        scaleUpAnimator.setDuration((long) ((1f - currentScale) * 300));
        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float v = (Float) animation.getAnimatedValue();
                setAnchorScale(v);
            }
        });

        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            scaleDownAnimator.cancel();
        }
        scaleUpAnimator.start();
    }

    /**
     * 锚点视图缩小动画
     */
    private void animateScaleDown() {
        // Skips unless a grow was the last request; shrinking from 0.6 takes 180 ms.
        float currentScale = anchorView.getScaleX();
        if (currentScale < 0f || !sideScaled) {
            return;
        }

        sideScaled = false;
        scaleDownAnimator = ValueAnimator.ofFloat(currentScale, 0f);
        scaleDownAnimator.setDuration((long) ((currentScale - 0f) * 300));
        scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float v = (Float) animation.getAnimatedValue();
                setAnchorScale(v);
            }
        });

        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        scaleDownAnimator.start();

    }

    /**
     * 检查越界并应用布局
     */
    private void clampAndLayout() {
        // 检查越界
        if (smallWinParams.layoutParams.x < leftLimit) { // 左边界
            // Clamping first keeps getScaleRate between 0 and 1 for the scale and radius below.
            smallWinParams.layoutParams.x = leftLimit;
        } else if (smallWinParams.layoutParams.x > rightLimit) { // 右边界
            smallWinParams.layoutParams.x = rightLimit;
        }

        if (smallWinParams.layoutParams.y < topLimit) { // 上边界
            smallWinParams.layoutParams.y = topLimit;
        } else if (smallWinParams.layoutParams.y > bottomLimit) { // 下边界
            smallWinParams.layoutParams.y = bottomLimit;
        }

        boolean sideScaling = false; // 是否在进行侧边缩放
        float rate = 0f;

        // 左右侧时设置锚点
        if (smallWinParams.layoutParams.x < 0) { // left
            sideScaling = true;
            // Off the left, the pivot sits on the right edge so the visible part stays in place
            // while the window shrinks toward it; off the right the pivot is at 0 for the same
            // reason.
            setPivotX(rootWidth);
            setPivotY(rootHeight / 2);
            smallWinParams.pivotX = rootWidth;
            smallWinParams.pivotY = rootHeight / 2;
            rate = getScaleRate();
        } else if (smallWinParams.layoutParams.x > screenWidth - rootWidth) { // right
            sideScaling = true;
            setPivotX(0);
            setPivotY(rootHeight / 2);
            smallWinParams.pivotX = 0;
            smallWinParams.pivotY = rootHeight / 2;
            rate = getScaleRate();
        }

        if (sideScaling) {
            if (!displayState.equals("SIDE")) {
                Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_SIDE");
                displayState = "SIDE";
            }
            // 计算圆角半径
            float tmpRadius = Math.max(minRadius, maxRadius * rate);
            rootView.setRadius(tmpRadius);
            // 计算缩放
            float scaleX = 1.0f - (1.0f - minScaleX) * rate;
            float scaleY = (float) (1.0 - rate * 0.5);
            setScaleX(scaleX);
            setScaleY(scaleY);
            smallWinParams.radius = tmpRadius;
            smallWinParams.scaleX = scaleX;
            smallWinParams.scaleY = scaleY;
            requestLayout();
        } else {
            if (!displayState.equals("FLOAT")) {
                Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_FLOAT");
                displayState = "FLOAT";
            }
            rootView.setRadius(minRadius);
            setScaleX(1f);
            setScaleY(1f);
            smallWinParams.radius = minRadius;
            smallWinParams.scaleX = 1f;
            smallWinParams.scaleY = 1f;
            requestLayout();
        }

        // After the window is updated, the final clamped values are copied back so smallWinParams
        // always matches what is shown.
        windowManager.updateViewLayout(this, smallWinParams.layoutParams);
        smallWinParams.x = smallWinParams.layoutParams.x;
        smallWinParams.y = smallWinParams.layoutParams.y;
        smallWinParams.width = smallWinParams.layoutParams.width;
        smallWinParams.height = smallWinParams.layoutParams.height;
    }

    private void setControlViewShow(boolean isShow) {
        // Looked up lazily and cached; if the layout lacks the view, nothing happens.
        if (controlView == null) {
            controlView = findViewById(R.id.fl_view_web_control_root);
        }
        if (controlView != null) {
            if (isShow) {
                controlView.setVisibility(View.VISIBLE);
            } else {
                controlView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存播放器模式的起始参数并计算结束参数
     */
    public void saveCurrentParams() {
        // Snapshots the current player geometry as the transition start and derives the end
        // geometry from dimension resources; it must run before updateTransition.
        savedX = playerParams.x;
        savedY = playerParams.y;
        savedWidth = playerParams.width;
        savedHeight = playerParams.height;
        finalWidth = getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        finalHeight = getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        finalX = -savedWidth + getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_left)
                + finalWidth;

        // 底对位对齐
        float density = getResources().getDisplayMetrics().density;
        int finalMarginBottom = getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height);
        int offsetTop = getResources().getDimensionPixelSize(R.dimen.playing_float_final_offset_top);

        // The end y is the screen height minus the bottom area's height, plus its top margin,
        // minus the top offset.
        finalY = screenHeight - finalMarginBottom + getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_top)
                - offsetTop;

        // The display metrics are read only for the debug log below.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        Logger.debug("FloatView  density=" + density + " ;dpHeight=" + (dm.heightPixels / density) + " ;dpWidth="
                + (dm.widthPixels / density));
        Logger.debug("FloatView  StatusBarHeight=" + getStatusBarHeight());
        Logger.debug("FloatView  FinalY=" + finalY);
        Logger.debug("FloatView  screenHeight=" + screenHeight + "  screenWidth=" + screenWidth);
        Logger.debug("FloatView  offsetTop=" + offsetTop);
    }

    /**
     * 根据进度调整播放器窗口 progress=0.0时为大窗口 progress=1.0时为底部的小固定大小
     * 
     * @param progress 进度
     */
    public void updateTransition(float progress) {
        // Other modes ignore transition progress, so the player geometry is left alone while the
        // small or lock-screen window is shown.
        if (mode != FloatingMode.PLAYER) {
            return;
        }

        // 状态机
        if (progress > 0.95) {// 判断进入底部状态
            if (!displayState.equals("BOTTOM")) {
                if (displayState.equals("MAX")) {
                    bottomTransitionCount++;
                    EventBus.getDefault().post(new MaxStateEvent());
                }
                Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_BOTTOM");
                displayState = "BOTTOM";
            }
        } else if (progress < 0.05) { // 判断进入最大状态
            if (displayState != "MAX") {
                Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_MAX");
                displayState = "MAX";
            }
        }

        // Linear blend from saved to final values: savedX 0, finalX -500 and progress 0.5 give
        // -250; width 1080 to 200 gives 640.
        int currentX = (int) (savedX + (finalX - savedX) * progress);
        int currentY = (int) (savedY + (finalY - savedY) * progress);
        int currentWidth = (int) (savedWidth + (finalWidth - savedWidth) * progress);
        int currentHeight = (int) (savedHeight + (finalHeight - savedHeight) * progress);

        // The interpolated size becomes a scale against the saved size, 640 / 1080 being about
        // 0.593, because the window itself keeps its saved size.
        float scaleX = (float) currentWidth / savedWidth;
        float scaleY = (float) currentHeight / savedHeight;

        applyLayout(currentX, currentY, scaleX, scaleY);
    }

    /**
     * 初始化浮窗尺寸
     * 
     * @param width 宽
     * @param height 高
     */
    public void setSmallWinSize(int width, int height) {
        // Must run before the small window is used, since the limits, minimum X scale and radii
        // all derive from these sizes.
        this.rootWidth = width;
        this.rootHeight = height;
        Logger.debug("SmallWinSize  rootViewWidth=" + rootWidth + " ;rootViewHeight=" + rootHeight);
        this.minScaleX = rootHeight * 1.0f / (2 * rootWidth);
        this.initialScale = 0.5f;
        this.minRadius = 30;
        // For height 200 this is 115, so fully docked windows round close to a half-circle end.
        this.maxRadius = (rootHeight / 2) + 15;
        computeLimits();
    }

    /**
     * 设置侧边触发区域
     */
    public void setSideZone(int left, int top, int right, int bottom) {
        this.sideLeft = left;
        this.sideTop = top;
        this.sideRight = right;
        this.sideBottom = bottom;
    }

    /**
     * 添加内容视图
     */
    public void addContent(View view) {
        // Clearing first leaves the root with exactly the content, then the progress overlay on
        // top. The overlay is inflated with this as parent only for its layout params and attached
        // to rootView.
        clearContent();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(view, layoutParams);
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View progressView = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_player_progressbar, this, false);
        rootView.addView(progressView, progressBarLayoutParams);
    }

    /**
     * 设置播放器模式
     */
    public void setMode(FloatingMode newMode) {
        // The stored params of the new mode are pushed to the window first, then mode-specific
        // controls and state are set.
        this.mode = newMode;
        applyModeParams(newMode);
        switch (newMode) {
            case PLAYER:
                setControlViewShow(true);
                // A player scale of exactly 1 counts as MAX and anything else as BOTTOM. The
                // anchor is dereferenced here, so setAnchorView must come before switching to
                // PLAYER.
                if (playerParams.scaleX == 1.0f) {
                    if (displayState != "MAX") {
                        Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_MAX");
                        displayState = "MAX";
                    }
                } else {
                    if (displayState != "BOTTOM") {
                        Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_BOTTOM");
                        displayState = "BOTTOM";
                    }
                }
                anchorView.setScaleX(0f);
                anchorView.setScaleY(0f);
                anchorView.setVisibility(View.GONE);
                sideScaled = false;
                break;

            case SMALLWIN:
                setControlViewShow(false);
                // An x at or past either fully visible edge counts as SIDE, otherwise FLOAT.
                if (smallWinParams.layoutParams.x <= 0 || smallWinParams.layoutParams.x >= screenWidth - rootWidth) {
                    if (!displayState.equals("SIDE")) {
                        Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_SIDE");
                        displayState = "SIDE";
                    }
                } else {
                    if (!displayState.equals("FLOAT")) {
                        Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_FLOAT");
                        displayState = "FLOAT";
                    }
                }

                // Only on the first switch, the window is moved to rightLimit and laid out, so it
                // starts docked on the right.
                if (firstSmallWin) {
                    firstSmallWin = false;
                    smallWinParams.layoutParams.x = rightLimit;
                    clampAndLayout();
                }
                break;
            case LOCKSCREEN:
                setControlViewShow(false);
                if (!displayState.equals("LOCK")) {
                    Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", displayState + "_TO_LOCK");
                    displayState = "LOCK";
                }
                break;
        }
    }

    /**
     * 设置吸附锚点视图
     */
    public void setAnchorView(FloatAnchorView anchor) {
        // reset sets this back to null; updateSelectedState and setAnchorScale then do nothing.
        this.anchorView = anchor;
    }

    /**
     * 开始周期性检查屏幕尺寸变化
     */
    public void startScreenSizeCheck() {
        // Starts the self-rescheduling 1500 ms loop in checkScreenSize.
        checkScreenSize();
    }

    /**
     * 设置内容区域尺寸
     */
    public void setContentSize(int width, int height) {
        // Recomputes the side zone immediately from the current screen size.
        this.contentWidth = width;
        this.contentHeight = height;
        positionBottomCenter();
    }

    /**
     * 应用模式参数
     */
    public void applyModeParams(FloatingMode mode) {
        // A mode whose params setter was never called yields null and the window is left as it is.
        FloatWindowParams params = null;
        switch (mode) {
            case PLAYER:
                params = playerParams;
                break;
            case SMALLWIN:
                params = smallWinParams;
                break;
            case LOCKSCREEN:
                params = lockScreenParams;
                break;
        }

        if (params != null) {
            WindowManager.LayoutParams layoutParams = params.layoutParams;
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            layoutParams.x = params.x;
            layoutParams.y = params.y;

            rootView.setRadius(params.radius);
            setPivotX(params.pivotX);
            setPivotY(params.pivotY);
            setScaleX(params.scaleX);
            setScaleY(params.scaleY);
            requestLayout();

            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * 重置锚点视图和侧边触发区
     */
    public void reset() {
        // With all bounds 0 no edge can lie strictly between sideLeft and sideRight, so
        // isInSideZone is false until the zone is set again.
        anchorView = null;
        sideLeft = 0;
        sideTop = 0;
        sideRight = 0;
        sideBottom = 0;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels all three animators, disables the orientation listener and drops pending checks,
        // which ends the 1500 ms loop; touch-driven flags are reset last.
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }

        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            scaleDownAnimator.cancel();
        }

        if (orientationListener != null) {
            try {
                orientationListener.disable();
            } catch (Exception e) {
                Logger.debug(e.getMessage(), e);
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        snapping = false;
        sideScaled = false;

    }

    /**
     * 清除内容
     */
    public void clearContent() {
        // Removes the progress overlay too, since addContent places it in the same root.
        rootView.removeAllViews();
    }

    /**
     * 当前模式
     */
    public FloatingMode getMode() {
        return mode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only SMALLWIN reacts to touch; other modes still consume the event and do nothing with
        // it.
        switch (mode) {
            case SMALLWIN:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A snap still running from the last release would move the window
                        // away from the finger.
                        if (snapAnimator != null && snapAnimator.isRunning()) {
                            snapAnimator.cancel();
                        }
                        // Raw y has the status bar removed so it shares the coordinate space of
                        // the layout y.
                        lastTouchTime = System.currentTimeMillis();
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY() - getStatusBarHeight();
                        touchRawX = event.getRawX();
                        touchRawY = event.getRawY() - getStatusBarHeight(); // 减去状态栏高度
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Dropping the window onto the enlarged zone closes it instead of snapping
                        // or clicking.
                        if (isInSideZone()) {
                            notifyClose();
                        } else {
                            updateSelectedState(false);
                            // A tap is under 6 px of travel on each axis and shorter than 500 ms;
                            // any other release counts as the end of a drag.
                            float dx = Math.abs(downRawX - touchRawX);
                            float dy = Math.abs(downRawY - touchRawY);
                            long pressDuration = System.currentTimeMillis() - lastTouchTime;
                            if (dx < 6f && dy < 6f && pressDuration < 500) {
                                if (snapAnimator != null && snapAnimator.isRunning()) {
                                    snapAnimator.cancel();
                                }
                                notifyClick();
                            } else {
                                // A window fully on screen stays where it was dropped; one partly
                                // off either side snaps to that side's limit.
                                if (smallWinParams.layoutParams.x < 0 || smallWinParams.layoutParams.x > screenWidth - rootWidth) {
                                    snapToSide();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move drags the window and then refreshes the anchor's size and
                        // selection from the new position.
                        touchRawX = event.getRawX();
                        touchRawY = event.getRawY() - getStatusBarHeight(); // 减去状态栏高度
                        moveToTouch();
                        updateSelectedState(true);
                        break;
                }
                break;
            default:
                break;
        }
        // Always true so this view keeps getting the move and up events of a gesture it started.
        return true;
    }

    /**
     * Bound to the looper of the thread that built the view; message 101 runs the next screen size
     * check.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    checkScreenSize();
                    break;
            }
        }
    }

    // ==================== 小窗口监听 ====================
    /**
     * 设置窗口事件监听器。
     */
    public void setFloatWindowListener(FloatWindowListener listener) {
        // The listener receives onClick on a tap and onClose on a drop into the side zone.
        this.windowListener = listener;
    }

    // ==================== 设置锁屏窗口参数 ====================
    /**
     * 设置锁屏模式窗口参数。
     */
    public void setLockScreenModeParams(FloatWindowParams params) {
        // Must be set before the mode is switched to LOCKSCREEN.
        this.lockScreenParams = params;
    }

    // ==================== 设置播放器窗口参数 ====================
    /**
     * 设置播放大窗口模式窗口参数。
     */
    public void setPlayerModeParams(FloatWindowParams params) {
        // Must be set before construction finishes its first mode use; applyLayout, setMode and
        // saveCurrentParams dereference it.
        this.playerParams = params;
    }

    // ==================== 设置播放器窗口进度条显示 ====================
    /**
     * 设置播放大窗口进度条
     */
    public void setProgressBarShow(boolean isShow) {
        // Looked up lazily and cached; a missing view leaves visibility requests ignored.
        if (progressBarView == null) {
            progressBarView = findViewById(R.id.fl_view_web_player_control);
        }
        if (progressBarView != null) {
            if (isShow) {
                progressBarView.setVisibility(View.VISIBLE);
            } else {
                progressBarView.setVisibility(View.GONE);
            }
        }
    }

    // ==================== 设置小窗口窗口参数 ====================
    /**
     * 设置小窗口模式窗口参数。
     */
    public void setSmallWinModeParams(FloatWindowParams params) {
        // Must be set before any SMALLWIN switch, drag or orientation re-fit, all of which
        // dereference it.
        this.smallWinParams = params;
    }

}
