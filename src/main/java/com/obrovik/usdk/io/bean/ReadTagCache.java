package com.obrovik.usdk.io.bean;

/**
 * One tag record of a frame: rssi, EPC and the read data (TID/user) of a mixed read.
 */
public class ReadTagCache {
    public int rssi;
    public String epc;
    public String data;
}
