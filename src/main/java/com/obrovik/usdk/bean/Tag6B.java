package com.obrovik.usdk.bean;

/**
 * One ISO 18000-6B tag: UID (16 hex chars) and rssi.
 */
public class Tag6B {
    private String uid;
    private int rssi;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
