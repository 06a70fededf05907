package com.obrovik.usdk.bean;

/**
 * Channel range of a band: channel indexes and their frequencies in MHz. maxFreq stays 0.0
 * for an unsupported band.
 */
public class FBInfo {
    public int minfre;
    public int maxfre;
    public double minFreq;
    public double maxFreq = 0.0;
}
