// Stand-in for the vendor library's inventory callback (com.milerio.transpacket), written from
// the SDK's callers. Not the vendor's code.
package com.milerio.transpacket;

public interface TagCallback {
    /** One call per tag answer, on the library's thread. */
    void tagCallback(ReadTag tag);

    /** Once, when a continuous run has ended. */
    void StopReadCallBack();
}
