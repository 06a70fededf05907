/*
 * Receives each inventoried tag, then one call when the inventory ends.
 */
package com.obrovik.usdk.listener;

import com.obrovik.usdk.bean.ReadTag;

public interface DataCallback {
    void onInventoryTag(ReadTag tag);

    void onInventoryTagEnd();
}
