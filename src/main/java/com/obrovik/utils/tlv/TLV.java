package com.obrovik.utils.tlv;

/**
 * One tag-length-value item; tag and value as hex text.
 */
public class TLV {
    public String tag;
    public String value;
}
