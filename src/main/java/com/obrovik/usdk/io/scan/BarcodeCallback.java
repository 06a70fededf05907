package com.obrovik.usdk.io.scan;

public interface BarcodeCallback {
    /**
     * One call per barcode payload.
     */
    void onResult(byte[] barcode);
}
