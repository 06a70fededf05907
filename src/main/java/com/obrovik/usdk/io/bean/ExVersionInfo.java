package com.obrovik.usdk.io.bean;

/**
 * EX10 chip version. type -1 means no module; code -1 until the module answers.
 */
public class ExVersionInfo {
    public int code = -1;
    public String versionInfo;
    public int type = -1;
}
