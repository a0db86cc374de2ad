/*
 * The stored int is getValue, and switchPlayMode steps it modulo the number of constants. The
 * constants must therefore stay numbered 0 to 3 in declaration order.
 */
package com.music.you.tube.player;

/**
 * Play orders stored in AppPrefs.setPlayMode; the values match PlayingSwipeHelper's mode icons.
 */
public enum PlayModeEnum {
    LOOP(0), // 列表循环
    SHUFFLE(1), // 随机
    SINGLE(2), // 单曲循环
    LIST(3); // 顺序播放，到末尾停止

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
