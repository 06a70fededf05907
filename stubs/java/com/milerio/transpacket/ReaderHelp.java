// Stand-in for the vendor UHF library's reader handle (com.milerio.transpacket.ReaderHelp): instead
// of talking to the module on /dev/ttyHSL0 it simulates the module and its tag field (TagField) in
// this process. Written from the SDK's callers; not the vendor's code.
package com.milerio.transpacket;

import com.obrovik.usdk.bean.FBInfo;
import com.obrovik.usdk.rfid.util.FBCalculationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every instance is a handle to one process-wide module. Status codes: 0 ok, 48 not connected
 * (every call while the link is down), 0xFB no tag answered, 0xFC tag-side error with the Gen2
 * error code in Errorcode[0], 0xFE busy or not supported, 0xFF bad parameter. Tags are selected
 * by EPC (ENum words of EPC; none: any tag), by TID, or with ENum -1 by a bit mask on a bank.
 * Connect reads the system properties rfid.tags (see TagField), rfid.readerType (module type,
 * default 113) and rfid.maxPower (highest power in dBm, default 33).
 */
public class ReaderHelp {
    private static final String PORT = "/dev/ttyHSL0";
    private static final int LINK = 48, NO_TAG = 0xFB, TAG_ERR = 0xFC, BUSY = 0xFE, PARAM = 0xFF;
    private static final int[] EX10_TYPES = {49, 78, 79, 106, 112, 113, 125};
    private static final Object LOCK = new Object();
    private static volatile boolean connected;
    private static volatile boolean running;
    private static Thread worker;
    private static TagCallback callback;
    private static ReaderParameter param = new ReaderParameter();
    private static final List<MaskClass> masks = new ArrayList<>();
    private static List<MaskClass> match = new ArrayList<>();
    private static final Map<Integer, byte[]> cfg = new HashMap<>();
    private static int readerType = 113, maxPower = 33, power = 30, offset;
    private static int band = 1, maxFre = 19, minFre = 0, profile = 7, hop;
    private static final int[] custom = new int[4];
    private static byte rf = 1, checkAnt, powerBoost, tagFocus, tagQueting, protMode;
    private static byte[] protPwd = new byte[4];
    private static final byte[] impinj = new byte[6], impinjId = new byte[5];

    private interface Op<T> {
        void run(T t) throws SimTag.TagError;
    }

    // ------------------------------------------------------------------ link

    public int Connect(String port, int baud, int logSwitch) {
        if (!PORT.equals(port)) {
            return LINK;
        }
        synchronized (LOCK) {
            readerType = Integer.getInteger("rfid.readerType", 113);
            maxPower = Integer.getInteger("rfid.maxPower", 33);
            TagField.loadProperty();
            connected = true;
        }
        return 0;
    }

    public int DisConnect() {
        if (!connected) {
            return LINK;
        }
        stop();
        connected = false;
        return 0;
    }

    public boolean isConnect() {
        return connected;
    }

    public void SetCallBack(TagCallback cb) {
        callback = cb;
    }

    public void SetLogSwitch(int on) {
    }

    /** The link is simulated: only the rate is checked. */
    public int SetBaudRate(int baud) {
        return !connected ? LINK : Arrays.binarySearch(new int[]{9600, 19200, 38400, 57600, 115200}, baud) < 0 ? PARAM : 0;
    }

    // ------------------------------------------------------------------ identity

    public int GetReaderInformation(byte[] Version, byte[] Power, byte[] band, byte[] MaxFre, byte[] MinFre) {
        return run(true, () -> {
            Version[0] = 2;
            Version[1] = 10;
            Power[0] = (byte) power;
            band[0] = (byte) ReaderHelp.band;
            MaxFre[0] = (byte) maxFre;
            MinFre[0] = (byte) minFre;
        });
    }

    public int GetReaderType() {
        return connected ? readerType : LINK;
    }

    public int GetEx10Version(byte[] ver, byte[] type) {
        if (!connected) {
            return LINK;
        }
        if (Arrays.stream(EX10_TYPES).noneMatch(t -> t == readerType)) {
            return BUSY;
        }
        ver[0] = 1;
        ver[1] = 2;
        type[0] = 7;
        return 0;
    }

    /** Degrees Celsius; the power amplifier warms the module while an inventory runs. */
    public String GetRFIDTempreture() {
        return connected ? String.valueOf(25 + (running ? power / 3 : 0)) : "";
    }

    public String GetDeviceID() {
        return connected ? String.format("%03d%08X", readerType, PORT.hashCode()) : "";
    }

    // ------------------------------------------------------------------ inventory

    public ReaderParameter GetInventoryPatameter() {
        synchronized (LOCK) {
            return param.copy();
        }
    }

    public void SetInventoryPatameter(ReaderParameter p) {
        if (p != null) {
            synchronized (LOCK) {
                param = p.copy();
            }
        }
    }

    public int StartRead() {
        return start(-1, -1, null);
    }

    public void StopRead() {
        stop();
    }

    public void ScanRfid() {
        paramRound(-1, -1, null);
    }

    public void InventorySingle_G2() {
        paramRound(-1, -1, null);
    }

    public int InventoryOnce(byte session, byte q, byte tidAddr, byte tidLen, byte ant, byte target, byte scanTime) {
        ReaderParameter p = GetInventoryPatameter();
        return result(round(session, target, SimTag.bytes(p.Password), t -> true,
                tidLen != 0 ? 2 : -1, tidAddr & 0xFF, tidLen & 0xFF, 0, 0));
    }

    public int InventoryMix_G2(byte session, byte q, byte target, byte scanTime, byte readMem, byte[] readAdr, byte readLen, byte[] pwd) {
        return result(round(session, target, pwd, t -> true, readMem, SimTag.num(readAdr), readLen & 0xFF, 0, 0));
    }

    /** memId gets the TID words, User the USER words. */
    public int InventoryExtMix(int tidAddr, int tidLen, int userAddr, int userLen, byte[] pwd, Object x) {
        ReaderParameter p = GetInventoryPatameter();
        return result(round(p.Session, p.Target, pwd, t -> true, 2, tidAddr, tidLen, userAddr, userLen));
    }

    /** Mode 0 reports only the tags matching a mask, mode 1 all tags. */
    public int StartInventoryLed(int factory, List<MaskClass> masks, int mode) {
        return start(-1, -1, mode == 0 ? new ArrayList<>(masks) : null);
    }

    public void StopInventoryLed() {
        stop();
    }

    /** Runs with this target and the session of config 0x09 ([Q, session]). */
    public int StartSceneMode(byte target) {
        byte[] c;
        synchronized (LOCK) {
            c = cfg.get(0x09);
        }
        return start(c != null && c.length > 1 ? c[1] & 0xFF : -1, target, null);
    }

    public void StopSceneMode() {
        stop();
    }

    public void AddMaskList(MaskClass m) {
        synchronized (LOCK) {
            masks.add(m);
        }
    }

    public void ClearMaskList() {
        synchronized (LOCK) {
            masks.clear();
        }
    }

    /** Up to 5 masks; tags matching none are not reported. An empty list ends the filter. */
    public int SetInventoryMatchData(byte matchType, List<MaskClass> list) {
        return run(list.size() <= 5, () -> match = new ArrayList<>(list));
    }

    // ------------------------------------------------------------------ find one tag

    public ReadTag FindEPC(String epcHex) {
        return found(TagField.byEpc(epcHex, null), "");
    }

    public ReadTag FindEPC2(String epcHex) {
        return FindEPC(epcHex);
    }

    public ReadTag FindTID(String tidHex) {
        SimTag t = TagField.byTid(tidHex, null);
        return found(t, t == null ? "" : t.tid());
    }

    public ReadTag FindEPC(byte mem, int bitAddr, int bitLen, byte[] mask) {
        return found(TagField.byMask(mem, bitAddr, bitLen, mask, null), "");
    }

    public ReadTag FindEPC2(byte mem, int bitAddr, int bitLen, byte[] mask) {
        return FindEPC(mem, bitAddr, bitLen, mask);
    }

    // ------------------------------------------------------------------ Gen2 memory

    public int ReadData_G2(byte ENum, byte[] EPC, byte Mem, byte WordPtr, byte Num, byte[] Pwd, byte MaskMem, byte[] MaskAdr,
                           byte MaskLen, byte[] MaskData, byte[] Data, byte[] Errorcode) {
        return read(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Mem, WordPtr & 0xFF, Num & 0xFF, Pwd, Data, Errorcode);
    }

    public int ExtReadData_G2(byte ENum, byte[] EPC, byte Mem, byte[] WordPtr, byte Num, byte[] Pwd, byte MaskMem, byte[] MaskAdr,
                              byte MaskLen, byte[] MaskData, byte[] Data, byte[] Errorcode) {
        return read(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Mem, SimTag.num(WordPtr), Num & 0xFF, Pwd, Data, Errorcode);
    }

    public int WriteData_G2(String dataHex, String epcHex, byte Mem, int WordPtr, String pwdHex) {
        byte[] pwd = SimTag.bytes(pwdHex);
        return write(TagField.byEpc(epcHex, pwd), Mem, WordPtr, SimTag.bytes(dataHex), pwd, null);
    }

    public int WriteData_G2(byte WNum, byte ENum, byte[] EPC, byte Mem, byte WordPtr, byte[] Wdt, byte[] Pwd, byte MaskMem,
                            byte[] MaskAdr, byte MaskLen, byte[] MaskData, byte[] Errorcode) {
        return write(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Mem, WordPtr & 0xFF,
                Arrays.copyOf(Wdt, (WNum & 0xFF) * 2), Pwd, Errorcode);
    }

    public int ExtWriteData_G2(byte WNum, byte ENum, byte[] EPC, byte Mem, byte[] WordPtr, byte[] Wdt, byte[] Pwd, byte MaskMem,
                               byte[] MaskAdr, byte MaskLen, byte[] MaskData, byte[] Errorcode) {
        return write(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Mem, SimTag.num(WordPtr),
                Arrays.copyOf(Wdt, (WNum & 0xFF) * 2), Pwd, Errorcode);
    }

    /** Writes the EPC (and its PC length) of the one tag in the field. */
    public int WriteEPC_G2(String epcHex, String pwdHex) {
        byte[] pwd = SimTag.bytes(pwdHex);
        return access(TagField.byEpc("", pwd), null, t -> t.writeEpc(SimTag.bytes(epcHex), pwd));
    }

    public int WriteEPC_G2(byte ENumWords, byte[] EPC, byte[] Pwd, byte[] Errorcode) {
        return access(TagField.byEpc("", Pwd), Errorcode, t -> t.writeEpc(Arrays.copyOf(EPC, ENumWords * 2), Pwd));
    }

    public int BlockErase_G2(byte ENum, byte[] EPC, byte Mem, byte WordPtr, byte Num, byte[] Pwd, byte[] Errorcode) {
        return write(pick(ENum, EPC, (byte) 0, null, (byte) 0, null, Pwd), Mem, WordPtr & 0xFF, new byte[(Num & 0xFF) * 2], Pwd, Errorcode);
    }

    public int Kill_G2(byte ENum, byte[] EPC, byte[] KillPwd, byte[] Errorcode) {
        return access(pick(ENum, EPC, (byte) 0, null, (byte) 0, null, null), Errorcode, t -> t.kill(KillPwd));
    }

    public int Lock_G2(byte ENum, byte[] EPC, byte select, byte setProtect, byte[] Pwd, byte[] Errorcode) {
        return access(pick(ENum, EPC, (byte) 0, null, (byte) 0, null, Pwd), Errorcode, t -> t.lock(select, setProtect, Pwd));
    }

    /** 0 when Length bits of the bank from bit WordPtr equal matchData; a tag that does not match stays silent. */
    public int MarginRead_G2(byte ENum, byte[] EPC, byte Mem, int WordPtr, byte Length, byte[] matchData, byte[] Pwd, byte MaskMem,
                             byte[] MaskAdr, byte MaskLen, byte[] MaskData, byte[] Errorcode) {
        SimTag t = pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd);
        return access(t != null && t.matches(Mem, WordPtr, Length & 0xFF, matchData) ? t : null, Errorcode, tag -> tag.read(Mem, 0, 0, Pwd));
    }

    public int Authenticate_G2(String epcHex, byte SenRep, byte IncRepLen, byte CSI, byte MsgLen, byte[] MsgData, byte[] Pwd,
                               byte[] AuthLen, byte[] AuthData, int[] errorcode) {
        byte[] err = new byte[1];
        int ret = access(TagField.byEpc(epcHex, Pwd), err, t -> {
            byte[] a = t.authenticate(Arrays.copyOf(MsgData, (MsgLen & 0xFF) / 8), Pwd);
            AuthLen[0] = (byte) a.length;
            System.arraycopy(a, 0, AuthData, 0, a.length);
        });
        errorcode[0] = err[0];
        return ret;
    }

    public int Protected_mode_G2(String epcHex, byte enable, byte[] Pwd, int[] errorcode) {
        byte[] err = new byte[1];
        int ret = access(TagField.byEpc(epcHex, Pwd), err, t -> t.setProtected(enable != 0, Pwd));
        errorcode[0] = err[0];
        return ret;
    }

    public int SetShortRangeFlag(byte ENum, byte[] EPC, byte[] Pwd, byte MaskMem, byte[] MaskAdr, byte MaskLen, byte[] MaskData,
                                 byte SRBit, byte SRValue, byte[] Errorcode) {
        return access(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Errorcode, t -> t.setShortRange(SRBit & 31, SRValue, Pwd));
    }

    public int GetShortRangeFlag(byte ENum, byte[] EPC, byte[] Pwd, byte MaskMem, byte[] MaskAdr, byte MaskLen, byte[] MaskData,
                                 byte SRBit, byte[] SRValue, byte[] Errorcode) {
        return access(pick(ENum, EPC, MaskMem, MaskAdr, MaskLen, MaskData, Pwd), Errorcode, t -> SRValue[0] = (byte) (t.shortRange >> (SRBit & 31) & 1));
    }

    public int LedOn_kx2005x(String epcHex, String pwdHex, byte time) {
        byte[] pwd = SimTag.bytes(pwdHex);
        return access(TagField.byEpc(epcHex, pwd), null, t -> t.light(pwd));
    }

    // ------------------------------------------------------------------ by TID

    public String ReadDataByTID(String tidHex, byte Mem, byte WordPtr, byte Num, byte[] Pwd) {
        byte[] data = new byte[(Num & 0xFF) * 2];
        return read(TagField.byTid(tidHex, Pwd), Mem, WordPtr & 0xFF, Num & 0xFF, Pwd, data, null) == 0 ? SimTag.hex(data) : null;
    }

    public int WriteDataByTID(String tidHex, byte Mem, byte WordPtr, byte[] Pwd, String dataHex) {
        return write(TagField.byTid(tidHex, Pwd), Mem, WordPtr & 0xFF, SimTag.bytes(dataHex), Pwd, null);
    }

    public int KillbyTID(byte TNumWords, byte[] TID, byte[] Pwd, byte[] Errorcode) {
        return access(TagField.byTid(SimTag.hex(Arrays.copyOf(TID, TNumWords * 2)), null), Errorcode, t -> t.kill(Pwd));
    }

    public int LockbyTID(byte TNumWords, byte[] TID, byte select, byte setProtect, byte[] Pwd, byte[] Errorcode) {
        return access(TagField.byTid(SimTag.hex(Arrays.copyOf(TID, TNumWords * 2)), Pwd), Errorcode, t -> t.lock(select, setProtect, Pwd));
    }

    // ------------------------------------------------------------------ ISO 18000-6B

    /** rec: antenna, 8 UID bytes, RSSI. */
    public int InventorySingle_6B(byte[] rec) {
        List<SimTag6B> list = TagField.tags6B();
        return access(list.isEmpty() ? null : list.get(0), null, t -> record(t, rec, 0));
    }

    /**
     * Group select: the 8 bytes at addr, those whose bit in mask is set (MSB first), compared with
     * wordData: cond 0 equal, 1 not equal, 2 greater, 3 lower. Up to 25 records of 10 bytes.
     */
    public int InventoryMutiple_6B(byte cond, byte addr, byte mask, byte[] wordData, byte[] recs, int[] count) {
        if (!connected) {
            return LINK;
        }
        int n = 0;
        for (SimTag6B t : TagField.tags6B()) {
            int c = 0;
            for (int i = 0; i < 8 && c == 0; i++) {
                int a = (addr & 0xFF) + i;
                c = (mask >> 7 - i & 1) == 0 ? 0 : Integer.compare(a < t.mem.length ? t.mem[a] & 0xFF : 0, wordData[i] & 0xFF);
            }
            if (n < 25 && rf != 0 && (cond == 0 ? c == 0 : cond == 1 ? c != 0 : cond == 2 ? c > 0 : cond == 3 && c < 0)) {
                record(t, recs, 10 * n++);
            }
        }
        count[0] = n;
        return n == 0 ? NO_TAG : 0;
    }

    public int Lock_6B(byte addr, byte[] uid) {
        return access(tag6B(uid), null, t -> t.lock(addr & 0xFF));
    }

    public int CheckLock_6B(byte addr, byte[] uid, byte[] lockStatus) {
        return access(tag6B(uid), null, t -> lockStatus[0] = (byte) (t.read(addr & 0xFF, 1) != null && t.locked[addr & 0xFF] ? 1 : 0));
    }

    public int ReadData_6B(byte addr, byte[] uid, byte cnt, byte[] data) {
        return access(tag6B(uid), null, t -> System.arraycopy(t.read(addr & 0xFF, cnt & 0xFF), 0, data, 0, cnt & 0xFF));
    }

    public int WriteData_6B(byte addr, byte[] uid, byte cnt, byte[] data) {
        return access(tag6B(uid), null, t -> t.write(addr & 0xFF, data, cnt & 0xFF));
    }

    // ------------------------------------------------------------------ RF, region, power

    /** Bit 7 is a flag; the power is the low 7 bits and must not exceed the module's maximum. */
    public int SetRfPower(byte power) {
        return run((power & 0x7F) <= maxPower, () -> ReaderHelp.power = power & 0x7F);
    }

    public int GetPowerOffset(byte[] powers, byte[] offsets) {
        return run(true, () -> {
            powers[0] = (byte) maxPower;
            offsets[0] = (byte) offset;
        });
    }

    public int SetPowerOffset(byte power, byte offset) {
        return run(true, () -> ReaderHelp.offset = offset);
    }

    public int SetRegion(byte band, byte maxFre, byte minFre) {
        return SetWorkRegion((byte) 0, band, maxFre, minFre);
    }

    public int SetWorkRegion(byte flag, byte band, byte MaxFre, byte MinFre) {
        return run((MinFre & 0xFF) <= (MaxFre & 0xFF), () -> {
            ReaderHelp.band = band & 0xFF;
            maxFre = MaxFre & 0xFF;
            minFre = MinFre & 0xFF;
        });
    }

    public int GetWorkRegion(byte[] band, byte[] MaxFre, byte[] MinFre) {
        return GetReaderInformation(new byte[2], new byte[1], band, MaxFre, MinFre);
    }

    public String GetRegionInformation(String cnty) {
        return connected ? FBCalculationUtils.GetRegionInformation(cnty) : "";
    }

    public int SetCustomRegion(byte flags, int band, int freSpaceSteps, int freNum, int startFre) {
        return run(true, () -> System.arraycopy(new int[]{band, freSpaceSteps, freNum, startFre}, 0, custom, 0, 4));
    }

    public int GetCustomRegion(int[] band, int[] FreSpace, int[] FreNum, int[] StartFre) {
        return run(true, () -> {
            band[0] = custom[0];
            FreSpace[0] = custom[1];
            FreNum[0] = custom[2];
            StartFre[0] = custom[3];
        });
    }

    public int GetProfile(byte[] p) {
        return get(p, (byte) profile);
    }

    public int SetProfile(byte p) {
        return SetExtProfile((byte) 1, p & 0xFF);
    }

    public int GetExtProfile(int[] p) {
        return run(true, () -> p[0] = profile);
    }

    public int SetExtProfile(byte opt, int p) {
        return run(true, () -> profile = p);
    }

    public int SetCfgParameter(byte opt, byte cfgNo, byte[] data, int len) {
        return run(len == 0 || len > 0 && data != null && data.length >= len,
                () -> cfg.put(cfgNo & 0xFF, len == 0 ? new byte[0] : Arrays.copyOf(data, len)));
    }

    public int GetCfgParameter(byte cfgNo, byte[] data, int[] len) {
        if (!connected) {
            return LINK;
        }
        byte[] v;
        synchronized (LOCK) {
            v = cfg.get(cfgNo & 0xFF);
        }
        if (v == null) {
            return PARAM;
        }
        System.arraycopy(v, 0, data, 0, Math.min(v.length, data.length));
        len[0] = v.length;
        return 0;
    }

    public int RFControll(byte on) {
        return run(true, () -> rf = on);
    }

    public int SetCheckAnt(byte v) {
        return run(true, () -> checkAnt = v);
    }

    public int GetCheckAnt(byte[] v) {
        return get(v, checkAnt);
    }

    /** The antenna is matched at 915 MHz; freq starts with 3 bytes of kHz. loss[0] in dB. */
    public int MeasureReturnLoss(byte[] freq, byte ant, byte[] loss) {
        return run(freq != null && freq.length >= 3,
                () -> loss[0] = (byte) Math.max(1, 20 - Math.abs(SimTag.num(Arrays.copyOf(freq, 3)) - 915000) / 2000));
    }

    public int SetPowerBoost(byte opt, byte en) {
        return run(true, () -> powerBoost = en);
    }

    public int GetPowerBoost(byte[] v) {
        return get(v, powerBoost);
    }

    public int SetTagFocus(byte opt, byte mode) {
        return run(true, () -> tagFocus = mode);
    }

    public int GetTagFocus(byte[] v) {
        return get(v, tagFocus);
    }

    public int SetTagQueting(byte opt, byte en) {
        return run(true, () -> tagQueting = en);
    }

    public int GetTagQueting(byte[] v) {
        return get(v, tagQueting);
    }

    /** Once protected, the mode changes only with the same password. */
    public int SetReaderProtectedMode(byte opt, byte en, byte[] pwd) {
        return run(pwd != null && pwd.length >= 4 && (protMode == 0 || Arrays.equals(protPwd, Arrays.copyOf(pwd, 4))), () -> {
            protMode = en;
            protPwd = Arrays.copyOf(pwd, 4);
        });
    }

    public int GetReaderProtectedMode(byte[] mode, byte[] pwd) {
        return run(true, () -> {
            mode[0] = protMode;
            System.arraycopy(protPwd, 0, pwd, 0, 4);
        });
    }

    public int SetImpinjScanParam(byte opt, byte N, byte Code, byte CR, byte Protection, byte ID, byte CopyTo) {
        return run(true, () -> System.arraycopy(new byte[]{N, Code, CR, Protection, ID, CopyTo}, 0, impinj, 0, 6));
    }

    public int GetImpinjScanParam(byte[] N, byte[] Code, byte[] CR, byte[] Prot, byte[] ID, byte[] CopyTo) {
        return run(true, () -> {
            N[0] = impinj[0];
            Code[0] = impinj[1];
            CR[0] = impinj[2];
            Prot[0] = impinj[3];
            ID[0] = impinj[4];
            CopyTo[0] = impinj[5];
        });
    }

    public int SetImpinjScanIDParam(byte opt, byte en, byte appSize, byte[] appId) {
        return run(true, () -> {
            impinjId[0] = en;
            impinjId[1] = appSize;
            System.arraycopy(appId, 0, impinjId, 2, Math.min(3, appId.length));
        });
    }

    public int GetImpinjScanIDParam(byte[] en, byte[] appSize, byte[] appId) {
        return run(true, () -> {
            en[0] = impinjId[0];
            appSize[0] = impinjId[1];
            System.arraycopy(impinjId, 2, appId, 0, 3);
        });
    }

    // ------------------------------------------------------------------ firmware

    /** Opens its own link to the module's boot loader on port. */
    public int UpdateReaderFirmware(String port, int baud, UpdateCallback cb, String binName, byte[] image, int x) {
        return PORT.equals(port) ? update(cb, image) : LINK;
    }

    public int UpdateEx10ChipFirmware(UpdateCallback cb, byte[] image) {
        return connected ? update(cb, image) : LINK;
    }

    /** Power-cycles the module into its loader, sends the image in 256-byte blocks, reports. */
    private static int update(UpdateCallback cb, byte[] image) {
        if (image == null || image.length == 0) {
            return PARAM;
        }
        stop();
        cb.PowerControll(false);
        cb.PowerControll(true);
        cb.updateBackResult(2);
        int last = -1;
        for (int sent = 0; ; sent = Math.min(image.length, sent + 256)) {
            int pct = (int) (sent * 100L / image.length);
            if (pct != last) {
                cb.updateBackProcess(String.valueOf(pct));
                last = pct;
            }
            if (sent == image.length) {
                break;
            }
        }
        cb.updateBackResult(0);
        return 0;
    }

    // ------------------------------------------------------------------ helpers

    /** 48 while not connected, 0xFF when the arguments are not ok, else runs r on the module state and gives 0. */
    private static int run(boolean ok, Runnable r) {
        if (!connected) {
            return LINK;
        }
        if (!ok) {
            return PARAM;
        }
        synchronized (LOCK) {
            r.run();
        }
        return 0;
    }

    private static int get(byte[] out, byte v) {
        return run(true, () -> out[0] = v);
    }

    private static <T> int access(T t, byte[] err, Op<T> op) {
        if (!connected) {
            return LINK;
        }
        if (t == null || rf == 0) {
            return NO_TAG;
        }
        try {
            op.run(t);
            return 0;
        } catch (SimTag.TagError e) {
            if (err != null && err.length > 0) {
                err[0] = (byte) e.code;
            }
            return TAG_ERR;
        }
    }

    /** ENum -1: by mask; otherwise by the first ENum words of EPC (none: any tag). */
    private static SimTag pick(byte ENum, byte[] EPC, byte MaskMem, byte[] MaskAdr, byte MaskLen, byte[] MaskData, byte[] pwd) {
        if (ENum == -1) {
            return TagField.byMask(MaskMem, SimTag.num(MaskAdr), MaskLen & 0xFF, MaskData, pwd);
        }
        return TagField.byEpc(EPC == null ? "" : SimTag.hex(Arrays.copyOf(EPC, Math.min(EPC.length, ENum * 2))), pwd);
    }

    private static int read(SimTag t, int mem, int ptr, int num, byte[] pwd, byte[] data, byte[] err) {
        return access(t, err, tag -> System.arraycopy(tag.read(mem, ptr, num, pwd), 0, data, 0, num * 2));
    }

    private static int write(SimTag t, int mem, int ptr, byte[] data, byte[] pwd, byte[] err) {
        return access(t, err, tag -> tag.write(mem, ptr, data, pwd));
    }

    private static SimTag6B tag6B(byte[] uid) {
        for (SimTag6B t : TagField.tags6B()) {
            if (uid != null && Arrays.equals(t.uid(), Arrays.copyOf(uid, 8))) {
                return t;
            }
        }
        return null;
    }

    private static void record(SimTag6B t, byte[] recs, int off) {
        recs[off] = 1;
        System.arraycopy(t.uid(), 0, recs, off + 1, 8);
        recs[off + 9] = (byte) t.rssi;
    }

    private static ReadTag found(SimTag t, String memId) {
        return connected && t != null && rf != 0 ? report(t, memId) : null;
    }

    /** Channels hop over the region's range. */
    private static ReadTag report(SimTag t, String memId) {
        ReadTag r = new ReadTag();
        r.epcId = t.epc();
        r.memId = memId;
        r.User = "";
        r.rssi = t.rssi;
        r.antId = 1;
        r.PC_Word = t.pc();
        synchronized (LOCK) {
            FBInfo fb = FBCalculationUtils.getfb(band);
            if (fb.maxfre > fb.minfre) {
                int ch = minFre + hop++ % (maxFre - minFre + 1);
                r.FreqKhz = (int) Math.round((fb.minFreq + (fb.maxFreq - fb.minFreq) / (fb.maxfre - fb.minfre) * ch) * 1000);
            }
        }
        return r;
    }

    private static String readHex(SimTag t, int bank, int ptr, int len, byte[] pwd) {
        try {
            return bank < 0 || bank > 3 ? "" : SimTag.hex(t.read(bank, ptr, len < 0 ? t.mem[bank].length / 2 - ptr : len, pwd));
        } catch (SimTag.TagError e) {
            return "";
        }
    }

    private static boolean any(List<MaskClass> list, SimTag t) {
        for (MaskClass m : list) {
            if (t.matches(m.MaskMem, SimTag.num(m.MaskAdr), m.MaskLen & 0xFF, m.MaskData)) {
                return true;
            }
        }
        return list.isEmpty();
    }

    private static int result(int n) {
        return n < 0 ? LINK : n == 0 ? NO_TAG : 0;
    }

    /**
     * One inventory round through the module's filters (parameter mask, config 0x0B mask, mask
     * list, match data) and extra: each answering tag is reported with bank[ptr..+len] words as
     * memId (bank < 0: none; len < 0: to the end) and USER[uPtr..+uLen] as User. Returns the
     * count, or -1 while not connected.
     */
    private static int round(int session, int target, byte[] pwd, Predicate<SimTag> extra,
                             int bank, int ptr, int len, int uPtr, int uLen) {
        if (!connected) {
            return -1;
        }
        ReaderParameter p;
        List<MaskClass> list;
        List<MaskClass> mt;
        byte[] c;
        synchronized (LOCK) {
            p = param;
            list = new ArrayList<>(masks);
            mt = match;
            c = cfg.get(0x0B);
        }
        Predicate<SimTag> filter = t -> t.matches(p.MaskMem, SimTag.num(p.MaskAdr), p.MaskLen & 0xFF, p.MaskData)
                && (c == null || c.length < 4 || t.matches(c[0], (c[1] & 0xFF) << 8 | c[2] & 0xFF, c[3] & 0xFF, Arrays.copyOfRange(c, 4, c.length)))
                && any(list, t) && any(mt, t) && extra.test(t);
        int n = 0;
        for (SimTag t : rf == 0 ? new ArrayList<SimTag>() : TagField.round(session, target, pwd, filter)) {
            ReadTag r = report(t, readHex(t, bank, ptr, len, pwd));
            if (uLen > 0) {
                r.User = readHex(t, 3, uPtr, uLen, pwd);
            }
            TagCallback cb = callback;
            if (cb != null) {
                cb.tagCallback(r);
            }
            n++;
        }
        return n;
    }

    /** A round as the inventory parameters ask (IvtType 0 EPC, 1 Memory words, 2 TID), of the tags matching only (null: all). */
    private static int paramRound(int session, int target, List<MaskClass> only) {
        ReaderParameter p;
        synchronized (LOCK) {
            p = param;
        }
        return round(session < 0 ? p.Session : session, target < 0 ? p.Target : target, SimTag.bytes(p.Password),
                t -> only == null || any(only, t), p.IvtType == 1 ? p.Memory : p.IvtType == 2 ? 2 : -1,
                p.IvtType == 1 ? p.WordPtr : 0, p.IvtType == 1 ? p.Length : -1, 0, 0);
    }

    /** Continuous rounds on a worker until stop(), then StopReadCallBack() once. */
    private static int start(int session, int target, List<MaskClass> only) {
        synchronized (LOCK) {
            if (!connected) {
                return LINK;
            }
            if (worker != null) {
                return BUSY;
            }
            running = true;
            worker = new Thread(() -> {
                while (running && connected) {
                    paramRound(session, target, only);
                    try {
                        Thread.sleep(Math.max(10, param.Interval));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                TagCallback cb;
                synchronized (LOCK) {
                    worker = null;
                    cb = callback;
                }
                if (cb != null) {
                    cb.StopReadCallBack();
                }
            }, "ReaderHelp-inventory");
            worker.start();
        }
        return 0;
    }

    private static void stop() {
        Thread w;
        synchronized (LOCK) {
            running = false;
            w = worker;
        }
        if (w != null && w != Thread.currentThread()) {
            try {
                w.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
