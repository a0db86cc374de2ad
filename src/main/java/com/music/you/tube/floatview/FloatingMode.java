package com.music.you.tube.floatview;

/**
 * 播放器的模式
 */
public enum FloatingMode {
    /**
     * Each mode has its own FloatWindowParams, picked by FloatView.applyModeParams.
     */
    PLAYER, // 播放器或半播放器
    SMALLWIN, // 缩小的小窗口
    LOCKSCREEN // 锁屏界面
}
