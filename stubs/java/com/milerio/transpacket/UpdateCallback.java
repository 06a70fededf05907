// Stand-in for the vendor library's firmware update callback (com.milerio.transpacket), written
// from the SDK's callers. Not the vendor's code.
package com.milerio.transpacket;

public interface UpdateCallback {
    /** 0 done, 1 could not start, 2 started, 3 failed. */
    void updateBackResult(int state);

    /** Percent done, "0".."100". */
    void updateBackProcess(String percent);

    /** Switches the module's supply. */
    void PowerControll(boolean on);
}
