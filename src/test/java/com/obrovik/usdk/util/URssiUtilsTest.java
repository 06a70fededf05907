/*
 * Checks RSSI range scaling (55 gives 50, 0 gives 100) and that converDbm changes a value only
 * while the shared StateCons.isdBm flag is set, which the finally block clears again.
 */
package com.obrovik.usdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class URssiUtilsTest {

    @Test
    public void rangeAndDbmConversion() {
        assertEquals(50, URssiUtils.converRssiToRange(55));
        assertEquals(100, URssiUtils.converRssiToRange(0));
        try {
            StateCons.isdBm = false;
            assertEquals(60, URssiUtils.converDbm(60));
            StateCons.isdBm = true;
            // In dBm mode, 60 becomes -50, while -45 is returned unchanged.
            assertEquals(-50, URssiUtils.converDbm(60));
            assertEquals(-45, URssiUtils.converDbm(-45));
        } finally {
            StateCons.isdBm = false;
        }
    }
}
