package com.obrovik.utils.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a 1-byte tag, a 2-byte big-endian length and the value, e.g. "D0000101" is tag D0
 * with value 01.
 */
public class TLVTools {

    /**
     * Null when the text does not split into whole items.
     */
    public List<TLV> unpack(String hex) {
        List<TLV> list = new ArrayList<>();
        int i = 0;
        try {
            while (i < hex.length()) {
                TLV tlv = new TLV();
                tlv.tag = hex.substring(i, i + 2);
                int len = Integer.parseInt(hex.substring(i + 2, i + 6), 16);
                tlv.value = hex.substring(i + 6, i + 6 + len * 2);
                list.add(tlv);
                i += 6 + len * 2;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return list;
    }

    /**
     * The value of the first item with this tag; "" when there is none, null when hex is malformed.
     */
    public String TLV_Find(String tag, String hex) {
        List<TLV> list = unpack(hex);
        if (list == null) {
            return null;
        }
        for (TLV tlv : list) {
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv.value;
            }
        }
        return "";
    }
}
