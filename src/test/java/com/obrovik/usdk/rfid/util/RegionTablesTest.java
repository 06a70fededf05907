/*
 * Checks the country and band tables of FBCalculationUtils against the channel tables of the
 * FrequencyRegion enum. The first test loads the country map with initHashMap, resolves each of
 * its 73 codes through its region line to a band, and checks that band's channel and frequency
 * bounds. The second test checks, for each region, that its first and last channel frequencies and
 * its channel count agree with the band entry.
 */
package com.obrovik.usdk.rfid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrovik.usdk.bean.FBInfo;
import com.obrovik.usdk.bean.RegionInfo;
import com.obrovik.usdk.bean.enums.FrequencyRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionTablesTest {

    @Test
    public void everyCountryResolvesToABandWithChannels() {
        FBCalculationUtils.initHashMap();
        assertEquals(73, FBCalculationUtils.GetFrequencyBand().size());
        for (String code : FBCalculationUtils.GetFrequencyBand().keySet()) {
            RegionInfo info = FBCalculationUtils.readLine(FBCalculationUtils.GetRegionInformation(code));
            assertNotNull(code, info);
            FBInfo fb = FBCalculationUtils.getfb(info.region_enum);
            // Every band found this way numbers its channels from 0 and has a positive lowest
            // frequency.
            assertTrue(code, fb.minfre == 0 && fb.maxfre >= 0 && fb.maxFreq >= fb.minFreq && fb.minFreq > 0);
        }
        RegionInfo chn = FBCalculationUtils.readLine(FBCalculationUtils.GetRegionInformation("CHN"));
        assertEquals("China-1", chn.name);
        assertEquals(1, chn.region_enum);
        assertEquals(30, chn.max_power_dbm);
        assertNull(FBCalculationUtils.GetRegionInformation("XYZ"));
        // A band with no entry, such as 7, gives minfre -1, the value the second test skips on.
        assertEquals(-1, FBCalculationUtils.getfb(7).minfre);
        assertEquals(918.7, FBCalculationUtils.formatDouble2(FBCalculationUtils.getfb(18).maxFreq), 0);
        // Indonesia's channels lie on whole 50 kHz steps, as every other band's do.
        FBInfo ina = FBCalculationUtils.getfb(FBCalculationUtils.readLine(FBCalculationUtils.GetRegionInformation("INA")).region_enum);
        // The spacing is the band's span in MHz divided by its channel-index span; for example, 2
        // MHz over indices 0 to 4 gives 0.5 MHz.
        double step = (ina.maxFreq - ina.minFreq) / (ina.maxfre - ina.minfre);
        for (int i = ina.minfre; i <= ina.maxfre; i++) {
            // The channel's frequency is converted to kHz and compared with the nearest multiple
            // of 50 kHz, within 1e-6.
            double khz = (ina.minFreq + step * i) * 1000;
            assertEquals("INA channel " + i, 0, Math.abs(khz - Math.round(khz / 50) * 50), 1e-6);
        }
    }

    @Test
    public void frequencyRegionChannelsMatchTheBandTable() {
        for (FrequencyRegion r : FrequencyRegion.values()) {
            // the channel range is process-wide state that setFrequencyRegion changes
            r.setMinChannelIndex(0);
            // Both indices are reset first, so that a range narrowed by another test cannot
            // shorten the channel list counted below.
            r.setMaxChannelIndex(r.getChannelCount() - 1);
            FBInfo fb = FBCalculationUtils.getfb(r.getRegion());
            if (fb.minfre == -1) {
                continue; // Peru, Taiwan: no band entry
            }
            assertEquals(r.name(), fb.minFreq, r.calculateChannelFreq(fb.minfre), 1e-9);
            assertEquals(r.name(), fb.maxFreq, r.calculateChannelFreq(fb.maxfre), 1e-9);
            // Indices 0 through 19 give 20 channels.
            assertEquals(r.name(), fb.maxfre - fb.minfre + 1, r.getAllChannelFreqs().size());
        }
        // The code is read as bare hex, so "c" resolves, and "0x2", with its prefix, gives null.
        assertEquals(FrequencyRegion.US3, FrequencyRegion.fromRegionCodeHexString("c"));
        assertNull(FrequencyRegion.fromRegionCodeHexString("0x2"));
        assertEquals("865.700-867.500 MHz", FrequencyRegion.EU.getFrequencyRange());
        try {
            // 50 is outside US's channel range, so calculateChannelFreq throws.
            FrequencyRegion.US.calculateChannelFreq(50);
            throw new AssertionError("index 50 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
