package com.obrovik.usdk.bean;

/**
 * Module firmware, output power and reader type, as given to ModelInfoCallback.onInfo.
 */
public class ParterInfo {
    public String firmare;
    public int power;
    public int readerType;
}
