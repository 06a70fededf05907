/*
 * Exercises the RFID manager against a simulated field of tags, checking return codes and what the
 * callbacks report. setUp refills TagField with two Gen2 tags, the first at RSSI 70 and the second
 * at 40, each with eight bytes of user memory, then calls start. start resets the RfidManager
 * singleton, initialises the SDK, waits for the connect status and registers cb. Results come back
 * on two paths: cb appends "epc/data" strings to seen and counts end events in ends, while
 * dataCallback collects ReadTag objects. tearDown stops any inventory still running and releases
 * the SDK, so the next start opens a fresh connection.
 */
package com.obrovik.usdk.impl;

import static com.milerio.demo.SettingActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milerio.transpacket.ReaderHelp;
import com.milerio.transpacket.TagField;
import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.bean.AuthRes;
import com.obrovik.usdk.bean.CustomRegionBean;
import com.obrovik.usdk.bean.ReadTag;
import com.obrovik.usdk.bean.Tag6B;
import com.obrovik.usdk.bean.TagResult;
import com.obrovik.usdk.bean.enums.CountryCode;
import com.obrovik.usdk.bean.enums.FrequencyRegion;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.LockMemBank;
import com.obrovik.usdk.bean.enums.LockType;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.bean.enums.RfidProfile;
import com.obrovik.usdk.io.bean.ExVersionInfo;
import com.obrovik.usdk.listener.DataCallback;
import com.obrovik.usdk.rfid.ClsPrivate;
import com.obrovik.usdk.rfid.Reader;
import com.obrovik.usdk.rfid.RfidManager;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.util.WriteState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The RoyalRay module jobs, from RFIDSDKManager.init through getRfidManager(), on the stand-in
 * module with two Gen2 tags in its field.
 */
@RunWith(RobolectricTestRunner.class)
public class RoyalRayJobsTest {
    /**
     * The two EPCs differ only in their last digit, so after scan sorts the entries, EPC1's entry
     * comes before EPC2's.
     */
    private static final String EPC1 = "300833B2DDD9014000000001", EPC2 = "300833B2DDD9014000000002";
    /**
     * Tags are also looked up by TID, for example findTID(TID2) must return EPC2.
     */
    private static final String TID1 = "E28011702000123456780001", TID2 = "E28011702000123456780002";
    /**
     * PWD0 is passed for access until a tag's password is changed. PWD is written as the access
     * password (bank 0, word 2) in the lock, authenticate and protect cases.
     */
    private static final String PWD0 = "00000000", PWD = "12345678";
    /**
     * Assigned by start, and replaced when a case calls start again, as regionPowerAndProfile
     * does.
     */
    private RfidManager rm;
    /** "epc/data" of each tag reported to the IRfidCallback. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * One increment per onInventoryTagEnd, so a single start/stop pair must leave it at 1.
     */
    private final AtomicInteger ends = new AtomicInteger();
    /**
     * Registered on each new manager in start. It may be called from SDK threads, which is why
     * seen is a synchronized list.
     */
    private final IRfidCallback cb = new IRfidCallback() {
        @Override
        public void onInventoryTag(String epc, String data, int rssi) {
            seen.add(epc + "/" + data);
        }

        @Override
        public void onInventoryTagEnd() {
            ends.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        // TagField is static across cases; clearing it keeps additions such as the 6B tag in
        // iso18000_6B out of later cases.
        TagField.clear();
        // RSSI 70 against EPC2's 40 lets a limit of 55 keep only this tag. The user words here are
        // 0011 2233 4455 6677, so reading two words from word 1 yields "22334455".
        TagField.add(EPC1, TID1, "0011223344556677", 70);
        TagField.add(EPC2, TID2, "8899AABBCCDDEEFF", 40);
        start();
    }

    @After
    public void tearDown() {
        // Some cases end with an inventory still running, and this stop ends it before release.
        rm.stopInventory();
        RFIDSDKManager.getInstance().release();
    }

    /** As an app starting: a fresh RfidManager, init, and the status from the connect thread. */
    private void start() throws Exception {
        // Clearing the static singleton makes getRfidManager build a new manager instead of
        // returning one that a previous case released.
        Field f = RfidManager.class.getDeclaredField("mRfidManager");
        f.setAccessible(true);
        f.set(null, null);
        // Stays null until the connect thread reports, which is the condition await polls for.
        AtomicReference<Boolean> status = new AtomicReference<>();
        RFIDSDKManager.getInstance().init(RuntimeEnvironment.getApplication(), status::set);
        await(() -> status.get() != null);
        assertTrue(status.get());
        rm = RFIDSDKManager.getInstance().getRfidManager();
        rm.registerCallback(cb);
    }

    private int count(String epc) {
        // Streaming a synchronized list is not itself synchronized, so the lock keeps callback
        // threads from adding while the stream runs.
        synchronized (seen) {
            return (int) seen.stream().filter(s -> s.startsWith(epc + "/")).count();
        }
    }

    /** The sorted "epc/data" of one scanRfid round. */
    private List<String> scan() {
        // This relies on scanRfid delivering its reports before it returns. The copy is sorted so
        // the order in which tags answer cannot affect comparisons.
        seen.clear();
        rm.scanRfid();
        List<String> l = new ArrayList<>(seen);
        Collections.sort(l);
        return l;
    }

    /**
     * Registers a DataCallback that collects each ReadTag and counts end events in the counter it
     * is given. It returns the list that the callback fills.
     */
    private List<ReadTag> dataCallback(AtomicInteger dataEnds) {
        List<ReadTag> tags = Collections.synchronizedList(new ArrayList<>());
        rm.addDataCallback(new DataCallback() {
            @Override
            public void onInventoryTag(ReadTag tag) {
                tags.add(tag);
            }

            @Override
            public void onInventoryTagEnd() {
                dataEnds.incrementAndGet();
            }
        });
        return tags;
    }

    @Test
    public void connectDisconnectAndReaderInfo() throws Exception {
        assertTrue(rm.isConnected());
        assertEquals("2.10", rm.getFirmwareVersion());
        assertEquals(113, rm.getReaderType());
        ExVersionInfo ex = rm.getEx10Version();
        assertEquals(7, ex.type);
        assertEquals("1.2", ex.versionInfo);
        assertEquals(33, rm.getSupportMaxOutputPower());
        assertEquals("2.10", rm.getParterInfo().firmare);
        assertFalse(rm.getReaderTemperature().isEmpty());
        assertFalse(rm.getDeviceId().isEmpty());
        assertTrue(rm.isLive());
        // The link drops under the SDK: status 48 starts one background reconnect.
        new ReaderHelp().DisConnect();
        // Right after the drop, a getter returns -1. The next line waits for the background
        // reconnect to make the reader live again.
        assertEquals(-1, rm.getOutputPower());
        await(() -> rm.isLive());
        // The app disconnects; its next call connects again.
        assertTrue(rm.disConnect());
        assertFalse(rm.isConnected());
        assertEquals("2.10", rm.getFirmwareVersion());
        assertTrue(rm.isConnected());
        // With the pogo pin recorded off too (as after a screen-off), the next call powers it and
        // connects. No pogo node here records the power-up, so the test records it.
        assertTrue(rm.disConnect());
        WriteState.setEnableStatus(false);
        assertEquals("2.10", rm.getFirmwareVersion());
        WriteState.setEnableStatus(true);
        assertTrue(rm.isConnected());
        // RF off: no tag answers.
        assertEquals(0, rm.enableRF(false));
        assertTrue(scan().isEmpty());
        assertEquals(0, rm.enableRF(true));
        // With RF back on, both tags answer again.
        assertEquals(2, scan().size());
    }

    @Test
    public void continuousAndSingleInventory() throws Exception {
        assertEquals(0, rm.startInventory());
        // Requiring at least two reports per tag shows that the inventory repeats rounds until it
        // is stopped.
        await(() -> count(EPC1) >= 2 && count(EPC2) >= 2);
        assertEquals(0, rm.stopInventory());
        assertEquals(1, ends.get());
        int n = seen.size();
        Thread.sleep(50);
        // No report may arrive in the 50 ms after stopInventory returns.
        assertEquals(n, seen.size());

        // The RSSI limit and de-duplication apply to the next run, which stops on its timeout.
        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.CUSTOM_MODE));
        assertEquals(0, rm.setInventoryRssiLimit(55));
        assertEquals(55, rm.getInventoryRssiLimit());
        AtomicInteger dataEnds = new AtomicInteger();
        List<ReadTag> tags = dataCallback(dataEnds);
        rm.isDuplicateData(true);
        assertEquals(0, rm.startInventoryWithTimeout(1));
        await(() -> !tags.isEmpty());
        // The timeout runs on the main looper: advancing its clock by one second lets the timeout
        // fire, and the end event follows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> dataEnds.get() == 1);
        // Only EPC1 passes (70 ≥ 55, while 40 < 55), and de-duplication leaves one entry despite
        // many rounds.
        assertEquals(1, tags.size());
        assertEquals(EPC1, tags.get(0).epcId);
        assertEquals(70, tags.get(0).rssi);
        // For a 96-bit EPC the Gen2 PC length field is 6 words, and 6 << 11 = 0x3000.
        assertEquals(0x3000, tags.get(0).PC_Word);

        // Single rounds report before they return.
        rm.isDuplicateData(false);
        // A limit of 0 lets both tags through again.
        assertEquals(0, rm.setInventoryRssiLimit(0));
        tags.clear();
        assertEquals(0, rm.scanRfid());
        assertEquals(2, tags.size());
        tags.clear();
        assertEquals(0, rm.inventorySingle());
        assertEquals(2, tags.size());
        tags.clear();
        assertEquals(0, rm.inventoryOnce(0, 4, 0, 6, 2, 5));
        // The memId is the whole TID: 24 hex digits, or 6 words.
        assertEquals(TID1, tags.get(0).memId);
        tags.clear();
        assertEquals(0, rm.inventoryOnceMix(0, 4, 2, 5, 3, new byte[]{0, 1}, 2, PWD0));
        // The same words 1–2 of EPC1's user memory that are read earlier.
        assertEquals("22334455", tags.get(0).memId);
        tags.clear();
        assertEquals(0, rm.inventoryExtMix(0, 6, 2, 2, PWD0));
        assertEquals(TID2, tags.get(1).memId);
        // EPC2's user words are 8899 AABB CCDD EEFF, so words 2–3 give "CCDDEEFF".
        assertEquals("CCDDEEFF", tags.get(1).user);
    }

    @Test
    public void inventoryParametersAndSceneModes() throws Exception {
        // Presets come from RRConfig; outside the custom mode the setters refuse with 260.
        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.REPEAT_READ));
        assertEquals(InventorySceneMode.REPEAT_READ, rm.getInventorySceneMode());
        assertEquals(0, rm.getInventoryWithSession());
        assertEquals(RfidProfile.PROFILE_11, rm.getProfile());
        assertEquals(260, rm.setInventoryWithSession(2));
        // The BATTERY_LIFE preset gives session 1, start Q 6 and target 2.
        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.BATTERY_LIFE));
        assertEquals(1, rm.getInventoryWithSession());
        assertEquals(6, rm.getInventoryWithStartQvalue());
        assertEquals(2, rm.getInventoryWithTarget());

        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.CUSTOM_MODE));
        assertEquals(0, rm.setInventoryWithSession(2));
        assertEquals(2, rm.getInventoryWithSession());
        assertEquals(0, rm.setInventoryWithStartQvalue(5));
        assertEquals(5, rm.getInventoryWithStartQvalue());
        assertEquals(0, rm.setInventoryWithPassword(PWD));
        assertEquals(PWD, rm.getInventoryWithPassword());
        // Restored before the scans below, so the inventory password does not change which tags
        // answer.
        assertEquals(0, rm.setInventoryWithPassword(PWD0));
        assertEquals(0, ClsPrivate.setScanInterval(30));
        assertEquals(30, ClsPrivate.getScanInterval());
        assertEquals(0, rm.setRange(60));
        assertEquals(60, rm.getRange());

        // Bank EPC_USER, start word 1, length 2: each tag's scan data becomes its user words 1–2.
        assertEquals(0, rm.setQueryMemoryBank(QueryMemBank.EPC_USER, 1, 2));
        QueryMemBank bank = rm.getQueryMemoryBank();
        assertEquals(QueryMemBank.EPC_USER, bank);
        assertEquals(1, bank.getStartAddress());
        assertEquals(2, bank.getReadLength());
        assertEquals(Arrays.asList(EPC1 + "/22334455", EPC2 + "/AABBCCDD"), scan());

        // S1 with target A: a tag answers once in its persistence window; target AB every round.
        assertEquals(0, rm.setInventoryWithSession(1));
        assertEquals(0, rm.setInventoryWithTarget(0));
        seen.clear();
        assertEquals(0, rm.startInventory());
        await(() -> count(EPC1) == 1);
        // Rounds continue during 200 ms, yet the count must stay at 1 while the S1 persistence
        // window holds.
        Thread.sleep(200);
        assertEquals(0, rm.stopInventory());
        assertEquals(1, count(EPC1));
        assertEquals(0, rm.setInventoryWithTarget(2));
        assertEquals(0, rm.startInventory());
        // The inventory is left running here and is stopped by tearDown.
        await(() -> count(EPC1) >= 3);
    }

    @Test
    public void regionPowerAndProfile() throws Exception {
        // A module whose maximum is below the preset's power: it refuses, and 3 dBm less is set.
        System.setProperty("rfid.maxPower", "30");
        try {
            RFIDSDKManager.getInstance().release();
            start();
            assertEquals(30, rm.getOutputPower());
            assertNotEquals(0, rm.setOutputPower(33));
        } finally {
            // Cleared in finally so later starts see the default maximum of 33.
            System.clearProperty("rfid.maxPower");
        }
        assertEquals(0, rm.setOutputPower(26));
        assertEquals(26, rm.getOutputPower());
        // 34 is above both maxima used here (30 and 33) and is refused with 255.
        assertEquals(255, rm.setOutputPower(34));

        assertEquals(0, rm.setFrequencyRegion(FrequencyRegion.US, 2, 40));
        FrequencyRegion region = rm.getFrequencyRegion();
        assertEquals(FrequencyRegion.US, region);
        assertEquals(2, region.getMinChannelIndex());
        assertEquals(40, region.getMaxChannelIndex());
        assertEquals(0, rm.setWorkRegion(CountryCode.USA));
        assertEquals(CountryCode.USA, rm.getWorkRegion());
        // EX10 chip: custom channel spacing in steps of 125 kHz.
        assertEquals(0, rm.setCustomRegion(0, 250, 10, 902750));
        CustomRegionBean custom = rm.getCustomRegion();
        assertEquals(250, custom.FreSpace[0]);
        assertEquals(10, custom.FreNum[0]);
        assertEquals(902750, custom.StartFre[0]);
        // 250 is 2 × 125 and is accepted, while 100 is not a multiple of 125 and gets 255.
        assertEquals(255, rm.setCustomRegion(0, 100, 10, 902750));

        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.CUSTOM_MODE));
        // Profile setters also need CUSTOM_MODE.
        assertEquals(0, rm.setProfile(RfidProfile.PROFILE_13));
        assertEquals(RfidProfile.PROFILE_13, rm.getProfile());
        // Index 3 is also an R2000 profile's; on this reader it reads back as PROFILE_3.
        assertEquals(0, rm.setProfile(RfidProfile.PROFILE_3));
        assertEquals(RfidProfile.PROFILE_3, rm.getProfile());
        assertEquals(0, rm.setExtProfile(15));
        assertEquals(15, rm.getExtProfile());
    }

    @Test
    public void masksAndCfgMasks() {
        // The data part is empty because no query memory bank is set for this manager.
        List<String> both = Arrays.asList(EPC1 + "/", EPC2 + "/");
        assertEquals(0, rm.addMask(1, 8, 24, EPC1));
        assertEquals(Collections.singletonList(EPC1 + "/"), scan());
        // Each filter is cleared before the next one is set, so the filters never combine.
        assertEquals(0, rm.clearMask());
        assertEquals(both, scan());
        assertEquals(0, rm.setCfgMask(1, 8, 24, EPC2));
        assertEquals(Collections.singletonList(EPC2 + "/"), scan());
        assertEquals(0, rm.clearCfgMask());
        assertEquals(both, scan());
        assertEquals(0, rm.setInventoryMatchData(0, Collections.singletonList(EPC1)));
        assertEquals(Collections.singletonList(EPC1 + "/"), scan());
        // An empty match list removes the filter.
        assertEquals(0, rm.setInventoryMatchData(0, new ArrayList<>()));
        assertEquals(both, scan());
    }

    @Test
    public void gen2ReadWriteLockKillErase() {
        // Bank 2 (TID) from word 0 for 6 words returns the whole TID1.
        TagResult r = rm.readTag(EPC1, 2, 0, 6, PWD0);
        assertEquals(0, r.code);
        assertEquals(TID1, r.data);
        assertEquals(0, rm.writeTag(EPC1, PWD0, 3, 1, "CAFE"));
        // Word 0 is untouched ("0011"), and word 1 now holds "CAFE".
        assertEquals("0011CAFE", rm.readTag(EPC1, 3, 0, 2, PWD0).data);
        assertEquals(0, rm.writeTagExt(EPC1, PWD0, 3, 2, "BEEF"));
        assertEquals("BEEF", rm.readTagExt(EPC1, 3, 2, 1, PWD0).data);
        assertEquals(0, rm.writeTagByTid(TID2, 3, 0, PWD0, "1234"));
        assertEquals("1234", rm.readDataByTid(TID2, 3, 0, 1, PWD0));
        assertEquals(0, rm.maskWriteTag("5678", 3, 3, 1, PWD0, 2, 0, 24, TID2));
        assertEquals("5678", rm.maskReadTag(3, 3, 1, PWD0, 2, 0, 24, TID2).data);

        // Access password, then locks; tag-side errors come back as 0xFC, 0x00 mapped to 0x06.
        assertEquals(0, rm.writeTag(EPC1, PWD0, 0, 2, PWD));
        assertEquals(0, rm.lockTag(EPC1, PWD, LockMemBank.ACCESS_PW, LockType.SET_WITH_PASSWORD_READABLE_OR_WRITABLE));
        assertEquals(0xFC, rm.readTag(EPC1, 0, 2, 2, PWD0).code);
        assertEquals(0x06, rm.readTag(EPC1, 0, 2, 2, "11111111").code);
        // Only the correct password reads the locked words, returning PWD itself.
        assertEquals(PWD, rm.readTag(EPC1, 0, 2, 2, PWD).data);
        assertEquals(0, rm.lockTag(EPC1, PWD, LockMemBank.USER, LockType.SET_WITH_PASSWORD_READABLE_OR_WRITABLE));
        assertEquals(0xFC, rm.writeTag(EPC1, PWD0, 3, 0, "AAAA"));
        assertEquals(0, rm.writeTag(EPC1, PWD, 3, 0, "AAAA"));
        // No tag has this EPC, so the reply is 0xFB.
        assertEquals(0xFB, rm.readTag("300833B2DDD90140000000FF", 2, 0, 6, PWD0).code);

        // New EPCs (PC follows), erase, kill.
        assertEquals(0, rm.writeTagEpc(EPC1, PWD, "11112222"));
        assertEquals(0, rm.writeTagEpcByTid(TID2, PWD0, "ABCD"));
        // Both new EPCs appear in sorted order, and the old ones are gone.
        assertEquals(Arrays.asList("11112222/", "ABCD/"), scan());
        assertEquals(0, rm.eraseTag("ABCD", PWD0, 3, 0, 1));
        // Erasing one word from user word 0 leaves "0000".
        assertEquals("0000", rm.readTag("ABCD", 3, 0, 1, PWD0).data);
        // Bank 0, word 0 receives the kill password that killTag checks.
        assertEquals(0, rm.writeTag("ABCD", PWD0, 0, 0, "87654321"));
        assertEquals(0x06, rm.killTag("ABCD", "11111111"));
        assertEquals(0, rm.killTag("ABCD", "87654321"));
        // The killed tag no longer answers a scan.
        assertEquals(Collections.singletonList("11112222/"), scan());
        assertEquals(0, rm.lockByTID(TID1, LockMemBank.EPC, LockType.SET_NEVER_READABLE_OR_WRITABLE, PWD));
        // The EPC bank is now permanently locked, so writing a new EPC fails.
        assertNotEquals(0, rm.writeTagEpc("11112222", PWD, "3333"));
        assertEquals(0x06, rm.killTagByTid(TID1, PWD0));
    }

    @Test
    public void findAuthenticateProtectShortRangeMarginAndLedTags() throws Exception {
        // The RSSI is the 70 that setUp gave EPC1.
        assertEquals(70, rm.findEpc(EPC1).rssi);
        assertEquals(0x3000, rm.findEPC2(EPC2).PC_Word);
        assertEquals(EPC2, rm.findTID(TID2).epcId);
        assertEquals(EPC1, rm.findEPCByMask(2, 0, 24, TID1).epcId);
        // An EPC that no tag holds gives null instead of a ReadTag.
        assertNull(rm.findEpc("300833B2DDD90140000000FF"));

        // authenticate is run only after the access password has been written.
        assertEquals(0, rm.writeTag(EPC1, PWD0, 0, 2, PWD));
        AuthRes auth = rm.authenticate(EPC1, PWD);
        assertEquals(0, auth.getCode());
        assertEquals(12, auth.getRandom().length());
        assertEquals(32, auth.getResponse().length());
        // A 4-digit password gets 0xFF.
        assertEquals(0xFF, rm.authenticate(EPC1, "1234").getCode());

        // A protected tag answers only an inventory that sends its password.
        assertEquals(0, rm.protectedMode(EPC1, 1, PWD));
        assertEquals(Collections.singletonList(EPC2 + "/"), scan());
        // The inventory password is set in CUSTOM_MODE, so the mode is switched first.
        assertEquals(0, rm.setInventorySceneMode(InventorySceneMode.CUSTOM_MODE));
        assertEquals(0, rm.setInventoryWithPassword(PWD));
        assertEquals(2, scan().size());
        assertEquals(0, rm.setInventoryWithPassword(PWD0));
        // Mode 0 removes the protection, and the plain scan sees both tags again.
        assertEquals(0, rm.protectedMode(EPC1, 0, PWD));
        assertEquals(2, scan().size());

        assertEquals(0, rm.setShortRangeFlag(6, EPC1, PWD, 0, 0, 0, "", 3, 1));
        // The flag reads back as the 1 that was just set.
        assertEquals(1, rm.getShortRangeFlag(6, EPC1, PWD, 0, 0, 0, "", 3));
        assertEquals(0, rm.marginRead(6, EPC1, 2, 0, 8, "E2801170", PWD, 0, 0, 0, ""));
        // The compare data "E2801170" matches the start of TID1; changing its last digit makes the
        // tag not answer (0xFB).
        assertEquals(0xFB, rm.marginRead(6, EPC1, 2, 0, 8, "E2801171", PWD, 0, 0, 0, ""));

        // LED tags: the plain run reports only the listed tags, the mix run all of them.
        seen.clear();
        assertEquals(0, rm.startInventoryLed(0, Collections.singletonList(EPC1)));
        // LED inventories run until stopInventoryLed is called.
        await(() -> count(EPC1) >= 2);
        assertEquals(0, rm.stopInventoryLed());
        assertEquals(0, count(EPC2));
        assertEquals(0, rm.startInventoryLedMix(0, Collections.singletonList(EPC1)));
        // seen is not cleared, so a count of EPC2 can only come from the mix run.
        await(() -> count(EPC2) >= 1);
        assertEquals(0, rm.stopInventoryLed());
        assertEquals(0, rm.lightUpLedTag(EPC1, PWD, 1));
        assertEquals(0xFB, rm.lightUpLedTag("300833B2DDD90140000000FF", PWD, 1));
    }

    @Test
    public void iso18000_6B() {
        String uid = "E0040100AB12CD34";
        // Added after setUp, so only this case has a 6B tag.
        TagField.add6B(uid, "0102030405060708", 50);
        Tag6B tag = rm.iso180006BInventorySingle();
        assertEquals(uid, tag.getUid());
        assertEquals(50, tag.getRssi());
        assertEquals(uid, rm.iso180006BInventory().get(0).getUid());
        assertEquals(0, rm.iso180006BWriteTag(uid, 8, 2, "AABB"));
        // The data bytes are 01 02 … 08 from address 8: writing AABB over the first two gives
        // "AABB0304" for 4 bytes.
        assertEquals("AABB0304", rm.iso180006BReadTag(uid, 8, 4));
        assertEquals(0, rm.iso180006BQueryLockTag(uid, 8, 0));
        assertEquals(0, rm.iso180006BLockTag(uid, 8));
        // The lock state: 1 once locked.
        assertEquals(1, rm.iso180006BQueryLockTag(uid, 8, 0));
        // The locked byte refuses a write.
        assertNotEquals(0, rm.iso180006BWriteTag(uid, 8, 1, "CC"));
    }

    @Test
    public void moduleSettingsAndDynProfile() throws Exception {
        assertEquals(0, rm.setCheckAnt(1));
        byte[] ant = new byte[1];
        // The result comes back through the one-byte array.
        assertEquals(0, rm.getCheckAnt(ant));
        assertEquals(1, ant[0]);
        // A 4-digit password is refused with 255; the 8-digit one is accepted.
        assertEquals(255, rm.setReaderProtectedMode(0, 1, "1122"));
        assertEquals(0, rm.setReaderProtectedMode(0, 1, "11223344"));
        assertArrayEquals(new String[]{"1", "11223344"}, rm.getReaderProtectedMode());
        // Turning protection off needs the password that was set: PWD0 fails and "11223344"
        // succeeds, which leaves the reader unprotected.
        assertNotEquals(0, rm.setReaderProtectedMode(0, 0, PWD0));
        assertEquals(0, rm.setReaderProtectedMode(0, 0, "11223344"));

        // Dynamic profile (factory only): applied and reported as done.
        Field f = RfidManager.class.getDeclaredField("mRFIDFactory");
        f.setAccessible(true);
        RFIDFactory factory = (RFIDFactory) f.get(null);
        assertEquals(0, factory.setDYNProfEspecVaule(1));
        assertEquals(253, Reader.RRlib.GetInventoryPatameter().Session);
        // Value 6 is refused with 255.
        assertEquals(255, factory.setDYNProfEspecVaule(6));
    }
}
