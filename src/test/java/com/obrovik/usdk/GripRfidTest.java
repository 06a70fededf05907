/*
 * Exercises the RfidManager that GripTestBase connects over BLE, with each test driving one group
 * of calls and checking their return codes (0 on success) and the values read back. Tags in the
 * field come from TagField, which the base seeds with the EPC/TID tag and some tests extend.
 * Inventory results arrive through the one IRfidCallback, which appends to the shared seen list
 * and counts run ends; single() clears that list, runs one round and returns it. The callback is
 * registered in listen(), which JUnit runs after the superclass's connect, so rfid is already set.
 */
package com.obrovik.usdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milerio.transpacket.TagField;
import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.RfidParameter;
import com.obrovik.usdk.bean.enums.CountryCode;
import com.obrovik.usdk.bean.enums.FrequencyRegion;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.impl.RFIDFactory;
import com.obrovik.usdk.impl.RFIDUProtocolImpl;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** RfidManager jobs served by RFIDUProtocolImpl on the stand-in grip, from initBTtoMac. */
public class GripRfidTest extends GripTestBase {
    static final String PWD = "00000000";
    /**
     * A concurrent list, so the test thread can read it inside await while inventory callbacks
     * append to it.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Counts onInventoryTagEnd calls; each stopped continuous run adds one, so
     * inventoryRunsReachTheCallback waits for 1, 2 and then 3.
     */
    final AtomicInteger ends = new AtomicInteger();
    final IRfidCallback callback = new IRfidCallback() {
        @Override
        public void onInventoryTag(String epc, String data, int rssi) {
            // Empty data means only the EPC was read; with a bank such as EPC_TID the extra bank
            // arrives as data, giving entries like EPC + "/" + TID.
            seen.add(data.isEmpty() ? epc : epc + "/" + data);
        }

        @Override
        public void onInventoryTagEnd() {
            ends.incrementAndGet();
        }
    };

    /** One inventory round; the tags reach the callback before the reply. */
    List<String> single() {
        // Cleared first so the list holds only this round's tags; the same live list is returned.
        seen.clear();
        assertEquals(0, rfid.inventorySingle());
        return seen;
    }

    @Before
    public void listen() {
        // Registration is per test, since inventoryRunsReachTheCallback unregisters the callback
        // at its end.
        rfid.registerCallback(callback);
    }

    @Test
    public void connectStateVersionsAndReaderInfo() {
        assertTrue(rfid.isConnected() && rfid.isProt());
        assertEquals("2.10", rfid.getFirmwareVersion());
        // The firmware version comes back the same through getFirmwareVersion and the partner
        // info.
        assertEquals("2.10", rfid.getParterInfo().firmare);
        // reader type, EX10 version
        assertEquals(113, rfid.getReaderType());
        ExVersionInfo ex = rfid.getEx10Version();
        assertEquals(7, ex.type);
        assertEquals("1.2", ex.versionInfo);
        // These settings are only on RFIDUProtocolImpl, so a fresh instance is made for them; it
        // still reaches the connected grip and returns 0.
        assertEquals(0, new RFIDUProtocolImpl(context).setDYNProfEspecVaule(3));
        assertEquals(0, new RFIDUProtocolImpl(context).setLBTforJPVaule(1));
    }

    @Test
    public void inventoryRunsReachTheCallback() {
        // A second tag whose EPC starts with 3008 rather than E280, so the inventory must report
        // two EPCs and the masks can tell the tags apart.
        TagField.add("300833B2DDD9014000000001", "E28011602000AAAA00000001", "", 50);
        assertEquals(0, rfid.startInventory());
        // The continuous run keeps reporting until stopped, so the test polls until both EPCs have
        // shown up.
        await(() -> seen.contains(EPC) && seen.contains("300833B2DDD9014000000001"));
        assertEquals(0, rfid.stopInventory());
        // Stopping ends the run with exactly one onInventoryTagEnd.
        await(() -> ends.get() == 1);

        seen.clear();
        assertEquals(0, rfid.inventorySingle());
        assertTrue(seen.contains(EPC));
        seen.clear();
        assertEquals(0, rfid.scanRfid());
        assertTrue(seen.contains(EPC));

        seen.clear();
        // The LED inventory is given only EPC, and the check below shows the other tag in the
        // field is never reported.
        assertEquals(0, rfid.startInventoryLed(1, Collections.singletonList(EPC)));
        await(() -> seen.contains(EPC));
        assertEquals(0, rfid.stopInventoryLed());
        await(() -> ends.get() == 2);
        assertTrue(seen.stream().allMatch(EPC::equals));

        seen.clear();
        assertEquals(0, rfid.startSceneMode(2));
        // At least two reports, from either tag or repeats of one.
        await(() -> seen.size() >= 2);
        assertEquals(0, rfid.stopSceneMode());
        await(() -> ends.get() == 3);

        rfid.unregisterCallback(callback);
        // With no callback registered the round still returns 0 but nothing is collected.
        assertEquals(Collections.emptyList(), single());
    }

    @Test
    public void inventoryParametersAndQueryBank() {
        // The custom scene (which opens the parameters) falls back to the default RSSI limit
        // when none is stored.
        context.getSharedPreferences("ce_sp", 0).edit().clear().commit();
        // With the prefs cleared there is no stored RSSI limit, so the custom scene reads back 0.
        assertEquals(0, rfid.setInventorySceneMode(InventorySceneMode.CUSTOM_MODE));
        assertEquals(InventorySceneMode.CUSTOM_MODE, rfid.getInventorySceneMode());
        assertEquals(0, rfid.getInventoryRssiLimit());
        // The Q-value setters are reached through the RFIDFactory type, which RfidManager does not
        // offer for min and max.
        RFIDFactory factory = new RFIDUProtocolImpl(context);
        assertEquals(0, rfid.setInventoryWithSession(2));
        assertEquals(2, rfid.getInventoryWithSession());
        assertEquals(0, rfid.setInventoryWithTarget(1));
        assertEquals(1, rfid.getInventoryWithTarget());
        assertEquals(0, rfid.setInventoryWithTarget(0));
        assertEquals(0, rfid.setInventoryWithPassword("0A0B0C0D"));
        assertEquals("0A0B0C0D", rfid.getInventoryWithPassword());
        // Start Q 9, minimum 2 and maximum 10, read back one getter each.
        assertEquals(0, factory.setInventoryWithStartQvalue(9, 2, 10));
        assertEquals(9, rfid.getInventoryWithStartQvalue());
        assertEquals(2, factory.getInventoryWithMinQvalue());
        assertEquals(10, factory.getInventoryWithMaxQvalue());
        // The combined parameter object mirrors the session 2 and start Q 9 set above.
        RfidParameter p = rfid.getInventoryParameter();
        assertEquals(2, p.Session);
        assertEquals(9, p.QValue);
        assertEquals(0, rfid.setInventoryRssiLimit(40));
        assertEquals(40, rfid.getInventoryRssiLimit());

        // Six words from word 0 of the TID give 6 × 4 = 24 hex digits, the whole TID string, so
        // the round yields "EPC/TID".
        assertEquals(0, rfid.setQueryMemoryBank(QueryMemBank.EPC_TID, 0, 6));
        assertEquals(QueryMemBank.EPC_TID, rfid.getQueryMemoryBank());
        assertEquals(Collections.singletonList(EPC + "/" + TID), single());

        // FULL_INVENTORY reads plain EPCs in session 253 and a mixed read then in S1 (the
        // session the module took is stored; getInventoryWithSession shows 253 as 1).
        assertEquals(0, rfid.setInventorySceneMode(InventorySceneMode.FULL_INVENTORY));
        assertEquals(0, rfid.setQueryMemoryBank(QueryMemBank.EPC, 0, 0));
        // GRIP_SS in the ce_sp prefs holds the session the module actually used.
        assertEquals(253, context.getSharedPreferences("ce_sp", 0).getInt("GRIP_SS", -1));
        assertEquals(0, rfid.setQueryMemoryBank(QueryMemBank.EPC_TID, 0, 6));
        assertEquals(1, context.getSharedPreferences("ce_sp", 0).getInt("GRIP_SS", -1));
    }

    @Test
    public void powerAndRegions() {
        assertEquals(0, rfid.setOutputPower(26));
        assertEquals(26, rfid.getOutputPower());

        // The channel range 3 to 40 is kept on the FrequencyRegion value that comes back.
        assertEquals(0, rfid.setFrequencyRegion(FrequencyRegion.US, 3, 40));
        FrequencyRegion fr = rfid.getFrequencyRegion();
        assertEquals(FrequencyRegion.US, fr);
        assertEquals(3, fr.getMinChannelIndex());
        assertEquals(40, fr.getMaxChannelIndex());

        // The custom region reads back as arrays whose first entries hold 250, 10 and 902750.
        assertEquals(0, rfid.setCustomRegion(0, 250, 10, 902750));
        CustomRegionBean c = rfid.getCustomRegion();
        assertEquals(250, c.FreSpace[0]);
        assertEquals(10, c.FreNum[0]);
        assertEquals(902750, c.StartFre[0]);

        assertEquals(0, rfid.setWorkRegion(CountryCode.USA));
        assertEquals(CountryCode.USA, rfid.getWorkRegion());
        // The bytes (0, 8, 12, 5) read back as CHINESE1 with channels 5 to 12, so the last byte
        // gives the minimum index and the third gives the maximum.
        assertEquals(0, new RFIDUProtocolImpl(context).SetWorkRegion((byte) 0, (byte) 8, (byte) 12, (byte) 5));
        fr = rfid.getFrequencyRegion();
        assertEquals(FrequencyRegion.CHINESE1, fr);
        assertEquals(5, fr.getMinChannelIndex());
        assertEquals(12, fr.getMaxChannelIndex());
    }

    @Test
    public void configItemsAndMasks() {
        TagField.add("300833B2DDD9014000000001", "E28011602000AAAA00000001", "", 50);
        // Masking on E280 keeps the base tag and drops the tag whose EPC begins with 3008.
        assertEquals(0, rfid.addMask(1, 8, 4, "E280"));
        assertEquals(Collections.singletonList(EPC), single());
        // The mask is cleared before the config mask is set, so the two do not combine.
        assertEquals(0, rfid.clearMask());
        assertEquals(0, rfid.setCfgMask(1, 8, 4, "3008"));
        assertEquals(Collections.singletonList("300833B2DDD9014000000001"), single());
        assertEquals(0, rfid.clearCfgMask());
        // With both masks cleared, both tags in the field are reported.
        assertEquals(2, single().size());
    }

    @Test
    public void gen2ReadWriteLockKillErase() {
        // 128 copies of the four-digit "5A5A" make 128 words of USER data, 512 hex digits.
        String user = String.join("", Collections.nCopies(128, "5A5A"));
        // A 64-digit EPC, longer than the 60 digits the comment below refers to.
        String longEpc = "E2801160600002040000000A0000000000000000000000000000000000000001";
        TagField.add("E2801160600002040000000B", "E2FADA5EE078079486DBC84E", user, 55);
        TagField.add(longEpc, "E2801160200074CF085A0A2D", user, 55);

        // Bank 2 is the Gen2 TID bank; 6 words from word 0 return the whole TID.
        assertEquals(TID, rfid.readTag(EPC, 2, 0, 6, PWD).data);
        assertEquals(0, rfid.writeTag(EPC, PWD, 3, 0, "AABBCCDD"));
        assertEquals("AABBCCDD", rfid.readTagExt(EPC, 3, 0, 2, PWD).data);
        assertEquals(0, rfid.writeTagExt(EPC, PWD, 3, 2, "01020304"));
        assertEquals("AABBCCDD01020304", rfid.maskReadTag(3, 0, 4, PWD, 1, 8, 4, "E280").data);
        assertEquals(0, rfid.maskWriteTag("0506", 3, 1, 1, PWD, 2, 0, 24, TID));
        assertEquals("AABB0506", rfid.readDataByTid(TID, 3, 0, 2, PWD));
        assertEquals(0, rfid.writeTagByTid(TID, 3, 0, PWD, "0708"));
        // Traced over USER words 0 to 3: AABBCCDD, then 01020304 at word 2, then 0506 at word 1
        // gives AABB0506…, then 0708 at word 0, so words 0 and 1 read 07080506.
        assertEquals("07080506", rfid.readTag(EPC, 3, 0, 2, PWD).data);
        // 128 words, and EPCs longer than 60 digits (read and written through an EPC mask)
        assertEquals(user, rfid.readTag("E2801160600002040000000B", 3, 0, 128, PWD).data);
        assertEquals(user, rfid.readTagExt("E2801160600002040000000B", 3, 0, 128, PWD).data);
        assertEquals(user, rfid.readTagExt(longEpc, 3, 0, 128, PWD).data);
        assertEquals(0, rfid.writeTag(longEpc, PWD, 3, 0, "CAFE"));
        assertEquals("CAFE5A5A", rfid.readTag(longEpc, 3, 0, 2, PWD).data);

        assertEquals(0, rfid.eraseTag(EPC, PWD, 3, 0, 1));
        // Erasing one word at word 0 zeroes 0708, leaving 00000506.
        assertEquals("00000506", rfid.readTag(EPC, 3, 0, 2, PWD).data);
        // access and kill passwords, then lock the USER bank and kill the tag
        assertEquals(0, rfid.writeTag(EPC, PWD, 0, 0, "8765432112345678"));
        assertEquals(0, rfid.lockTag(EPC, "12345678", 4, 2));
        // After the lock, a write with the old password returns 4, while the new access password
        // still writes.
        assertEquals(4, rfid.writeTag(EPC, PWD, 3, 0, "1111"));
        assertEquals(0, rfid.writeTag(EPC, "12345678", 3, 0, "1111"));
        // The second tag is locked by its TID while its access password is still PWD, so a write
        // with PWD then returns 4.
        assertEquals(0, rfid.lockByTID("E2FADA5EE078079486DBC84E", 4, 3, PWD));
        assertEquals(4, rfid.writeTag("E2801160600002040000000B", PWD, 3, 0, "1111"));
        assertEquals(0, rfid.killTag(EPC, "87654321"));
        // The second tag is given kill password 87654321 so it can then be killed by its TID.
        assertEquals(0, rfid.writeTag("E2801160600002040000000B", PWD, 0, 0, "87654321"));
        assertEquals(0, rfid.killTagByTid("E2FADA5EE078079486DBC84E", "87654321"));
        // Two of the three tags are killed, so only the long-EPC tag still answers.
        assertEquals(Collections.singletonList(longEpc), single());

        // new EPCs: raw, as text, and with the PC word computed
        assertEquals(0, rfid.writeEpc("111122223333444455556666", PWD));
        // findEpc returns non-null once the new EPC is on a tag in the field.
        assertNotNull(rfid.findEpc("111122223333444455556666"));
        assertEquals(0, rfid.writeEpcString("AAAABBBBCCCC", PWD));
        assertNotNull(rfid.findEpc("AAAABBBBCCCC"));
        assertEquals(0, rfid.writeTagEpc("AAAABBBBCCCC", PWD, "1234"));
        assertNotNull(rfid.findEpc("1234"));
    }

    @Test
    public void findAuthenticateLedGen2xAndRfidEnable() {
        assertEquals(EPC, rfid.findEpc(EPC).epcId);
        assertEquals(EPC, rfid.findTID(TID).epcId);
        assertTrue(rfid.findEPC2(EPC).FreqKhz > 0);
        AuthRes a = rfid.authenticate(EPC, PWD);
        assertEquals(0, a.getCode());
        // The authentication response is 32 hex digits long.
        assertEquals(32, a.getResponse().length());
        assertEquals(0, rfid.lightUpLedTag(EPC, PWD, 5));

        assertEquals(0, rfid.setImpinjScanParam(1, 2, 3, 4, 5, 6, 7));
        assertEquals(0, rfid.getImpinjScanParam(0, 0, 0, 0, 0, 0));
        assertEquals(0, rfid.setImpinjScanIDParam(1, 1, 3, "0A0B0C"));
        assertEquals(0, rfid.getImpinjScanIDParam(0, 0, ""));
        assertEquals(0, rfid.setShortRangeFlag(6, EPC, PWD, 1, 8, 4, "E280", 2, 1));
        // The getter returns 1, the last value passed to the setter above.
        assertEquals(1, rfid.getShortRangeFlag(6, EPC, PWD, 1, 8, 4, "E280", 2));
        assertEquals(0, rfid.marginRead(6, EPC, 1, 8, 4, "E280", PWD, 1, 8, 4, "E280"));
        assertEquals(0, rfid.setReaderProtectedMode(1, 1, "12345678"));
        // Protected mode reads back as a string array of the mode and the password.
        assertArrayEquals(new String[]{"1", "12345678"}, rfid.getReaderProtectedMode());
        // Switched off again so later rounds are not affected by it.
        assertEquals(0, rfid.setReaderProtectedMode(1, 0, "12345678"));

        ProtocolReaderManager prm = ProtocolReaderManager.getInstance();
        assertEquals(0, prm.setSerialRFIDEnable(0));
        // With serial RFID disabled the round still returns 0 but reports no tags.
        assertEquals(Collections.emptyList(), single());
        assertEquals(0, prm.setSerialRFIDEnable(1));
        // Writes 12345678 into the access-password words (reserved bank, word 2).
        assertEquals(0, rfid.writeTag(EPC, PWD, 0, 2, "12345678"));
        assertEquals(0, rfid.protectedMode(EPC, 1, "12345678"));
        // After protectedMode with that password, the tag no longer appears in a round.
        assertEquals(Collections.emptyList(), single());
    }
}
