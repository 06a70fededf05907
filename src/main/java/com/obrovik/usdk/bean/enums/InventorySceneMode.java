/*
 * Lists inventory modes with an int value each; fromValue scans them and returns null when no mode
 * has the given value.
 */
package com.obrovik.usdk.bean.enums;

/**
 * 盘存模式
 */
public enum InventorySceneMode {

    /**
     * Values run 0 to 4 in declaration order.
     */
    BATTERY_LIFE(0),

    FULL_INVENTORY(1),

    REPEAT_READ(2),

    BALANCED_PERFORMANCE(3),

    /**
     * 自定义模式
     */
    CUSTOM_MODE(4);


    private final int value;

    InventorySceneMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static InventorySceneMode fromValue(int value) {
        for (InventorySceneMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null; // 如果没有匹配的枚举值，返回null
    }

}
