package com.obrovik.sq91;

import java.util.List;

/**
 * One parsed device frame. type is the frame's operate code ("00".."03"); the other fields hold
 * the payload of that operate code.
 */
public class ResultBean {
    public String type;
    public String askNone;
    public String barcode;
    public List<ReadTag> tagList;
    public String res03;
    public String res03Hex;
    public String pakets;
}
