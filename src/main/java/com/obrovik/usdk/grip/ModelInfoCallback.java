package com.obrovik.usdk.grip;

public interface ModelInfoCallback {
    /**
     * type 0 royalRay, 1 UProtocol.
     */
    void onInfo(int type, String firmware, int power);

    /**
     * 0 grip inserted, 1 no grip, 2 grip powered/connected, 3 grip boot failed/off.
     */
    void onModuleStatus(int status);
}
