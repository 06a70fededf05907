package com.obrovik.usdk.bean;

/**
 * Custom frequency region. The arrays are the reader's output buffers, so they are allocated
 * here; [0] holds the value.
 */
public class CustomRegionBean {
    public int[] band = new int[1];
    public int[] FreSpace = new int[1];
    public int[] FreNum = new int[1];
    public int[] StartFre = new int[1];
}
