package com.obrovik.usdk.bean;

/**
 * Result of a tag read. A new instance is the failure result: code stays -1 until the
 * reader answers, callers test code == 0.
 */
public class TagResult {
    public int code = -1;
    public String data = "";

    public void setCode(int code) {
        this.code = code;
    }
}
