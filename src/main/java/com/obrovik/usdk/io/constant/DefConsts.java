package com.obrovik.usdk.io.constant;

public class DefConsts {

    /**
     * Default scene mode: InventorySceneMode.BATTERY_LIFE, as on the grip side.
     */
    public static final int DEF_SCENE_MODE = 0;
}
