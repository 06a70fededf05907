package com.obrovik.sq91;

/**
 * One tag record of a frame: rssi, EPC and the read data.
 */
public class ReadTag extends com.obrovik.usdk.io.bean.ReadTagCache {
}
