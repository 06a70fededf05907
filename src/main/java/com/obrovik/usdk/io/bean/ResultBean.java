package com.obrovik.usdk.io.bean;

import java.util.List;

/**
 * One parsed device frame. type is the frame's operate code ("00".."03"); the other fields hold
 * the payload of that operate code.
 */
public class ResultBean {
    public String type;
    public String askNone;
    public List<byte[]> barcodeBytes;
    public List<ReadTagCache> tagList;
    public String res03;
    public String res03Hex;
    public String pakets;
    public String remainingContent;
}
