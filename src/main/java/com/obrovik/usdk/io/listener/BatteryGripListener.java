/*
 * Reports charging-state changes and the battery level as a percent.
 */
package com.obrovik.usdk.io.listener;

public interface BatteryGripListener {
    void isChange(int charging);

    void level(int percent);
}
