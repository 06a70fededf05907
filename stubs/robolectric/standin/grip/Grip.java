// Stand-in for the RFID grip (a handle with its own MCU, RFID module, barcode scanner and battery)
// that the SDK drives with the UProtocol frame protocol. Its RFID module is the stand-in vendor
// module (ReaderHelp) with the shared simulated tag field. Written from the SDK's callers; not the
// maker's firmware.
package standin.grip;

import com.milerio.transpacket.MaskClass;
import com.milerio.transpacket.ReadTag;
import com.milerio.transpacket.ReaderHelp;
import com.milerio.transpacket.ReaderParameter;
import com.milerio.transpacket.SimTag;
import com.milerio.transpacket.TagCallback;
import com.obrovik.usdk.io.packet.CommandProt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import static com.obrovik.usdk.io.packet.CommandProt.*;

/**
 * One grip per BLE address. Frames the host writes (00 wake-up bytes first are skipped) are
 * handled in order on the grip's MCU thread: commands (type 01, operate 03) are answered with the
 * command text followed by "OK" and the value, "FA" and an error code, or "ER" and the tag's code
 * for a tag-side error; upgrade frames (type 00) are acknowledged with a one-byte operate-00 frame.
 * While an inventory runs each tag goes out as an operate-02 frame, each scanned barcode as an
 * operate-01 frame. Settings live until a factory reset; the RFID module keeps its own state.
 */
public class Grip {
    /** The host side of the radio link. */
    public interface Link {
        void send(byte[] frame);

        void drop(int status);
    }

    private static final byte[] PREFIX = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1};
    private static final int NO_TAG = 0xFB, PARAM = 0xFF;
    private static final Map<String, CommandProt> BY_TEXT = new HashMap<>();
    /** Grip settings: command that sets it, command that reads it, factory value. */
    private static final Object[][] SETTINGS = {
            {SET_SLEEP_TIME, GET_SLEEP_TIME, "30"},
            {SET_POWER_OFF_TIME, GET_POWER_OFF_TIME, "60"},
            {SET_BEEP_VOLUME_RANGE, GET_BEEP_VOLUME_RANGE, "2"},
            {OFFLINE_MODE_OPEN, OFFLINE_MODE_OPEN_GET, "0"},
            {OFFLINE_TRANSFER_CLEAR_DATA, OFFLINE_TRANSFER_CLEAR_DATA_GET, "1"},
            {OFFLINE_TRANSFER_DELAY, OFFLINE_TRANSFER_DELAY_GET, "0"},
            {CONTROL_BEEP, null, "1"},
            {CONTROL_SCAN_OR_RFID_MODE, null, "0"}};
    private static final Map<String, Grip> grips = new HashMap<>();

    static {
        for (CommandProt c : values()) {
            BY_TEXT.put(c.getCmd(), c);
        }
    }

    private final String mac;
    private final ReaderHelp module = new ReaderHelp();
    private final ExecutorService mcu = Executors.newSingleThreadExecutor();
    private final Map<CommandProt, String> settings = new EnumMap<>(CommandProt.class);
    private final Map<CommandProt, Integer> received = new EnumMap<>(CommandProt.class);
    private final List<String> ledEpcs = new ArrayList<>();
    private final List<byte[]> storedTags = new ArrayList<>();
    private final List<byte[]> storedCodes = new ArrayList<>();
    private final Semaphore acks = new Semaphore(0);
    private Link link;
    private boolean on = true;
    private volatile boolean storing;
    private int level = 80, charging, range = 100, packNo;

    /** Tags the RFID module reports go to the host, or into the offline store during a trigger read. */
    private final TagCallback tags = new TagCallback() {
        @Override
        public void tagCallback(ReadTag t) {
            if (storing) {
                storedTags.add(tagRecord(t));
            } else {
                send(2, tagRecord(t));
            }
        }

        @Override
        public void StopReadCallBack() {
        }
    };

    private Grip(String mac) {
        this.mac = mac;
        factoryReset();
    }

    /**
     * Switches the grip with this address on (a new one starts from factory settings); its RFID
     * module is the process-wide stand-in module.
     */
    public static synchronized Grip powerOn(String mac) {
        Grip g = grips.get(mac);
        if (g == null) {
            g = new Grip(mac);
            grips.put(mac, g);
        }
        g.on = true;
        g.module.Connect("/dev/ttyHSL0", 115200, 0);
        g.module.SetCallBack(g.tags);
        return g;
    }

    /** The grip in range at this address, or null when none is switched on. */
    public static synchronized Grip at(String mac) {
        Grip g = grips.get(mac);
        return g != null && g.on ? g : null;
    }

    /** Takes every grip away (switched off, links dropped). */
    public static synchronized void removeAll() {
        for (Grip g : grips.values()) {
            g.powerOff(19);
            g.mcu.shutdownNow();
        }
        grips.clear();
    }

    public synchronized void attach(Link l) {
        link = l;
    }

    public synchronized void detach(Link l) {
        if (link == l) {
            link = null;
        }
    }

    /** How many frames of this command the grip has handled. */
    public synchronized int received(CommandProt c) {
        return received.getOrDefault(c, 0);
    }

    /** Bytes written by the host to the grip's write characteristic. */
    public void receive(byte[] bytes) {
        mcu.execute(() -> {
            int i = 0;
            while (i < bytes.length && bytes[i] == 0) {
                i++;
            }
            while (i + 17 <= bytes.length && bytes[i] == 0x11) {
                int len = ByteBuffer.wrap(bytes, i + 13, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (len < 0 || i + 17 + len > bytes.length) {
                    return;
                }
                frame(bytes[i + 6], bytes[i + 7], Arrays.copyOfRange(bytes, i + 17, i + 17 + len));
                i += 17 + len;
            }
        });
    }

    // ------------------------------------------------------------------ pushes from the handle

    /** A key of the handle (CONTROL_KEYBOARD_POWER, _BLE, _MODEL or _SCAN) goes down or up. */
    public void key(CommandProt key, boolean down) {
        push(key, down ? "OK1" : "OK0");
    }

    /** The battery gauge reads a new level or the charger is plugged in or out. */
    public void battery(int percent, boolean charger) {
        int c = charger ? 1 : 0;
        if (c != charging) {
            charging = c;
            push(BATTERY_IS_CHANGE_CALLBACK, "OK" + c);
        }
        if (percent != level) {
            level = percent;
            push(BATTERY_PERCENT_CALLBACK, "OK" + percent);
        }
    }

    /** The power key switches the handle's reader side off or on; the radio link stays. */
    public void manualPower(boolean up) {
        if (up) {
            module.Connect("/dev/ttyHSL0", 115200, 0);
            push(CONTROL_MAUANL_POWER_ON, "OK");
        } else {
            push(CONTROL_MAUANL_POWER_OFF, "OK");
            module.DisConnect();
        }
    }

    /** The handle falls asleep or wakes up. */
    public void sleep(boolean asleep) {
        push(CONTROL_MAUANL_SLEEP, asleep ? "OK1" : "OK0");
    }

    /** The trigger while offline mode is on: one read (RFID or barcode, by mode) kept on the grip. */
    public void trigger() {
        mcu.execute(() -> {
            if (!"1".equals(settings.get(OFFLINE_MODE_OPEN))) {
                return;
            }
            if ("1".equals(settings.get(CONTROL_SCAN_OR_RFID_MODE))) {
                scan().ifPresent(storedCodes::add);
                return;
            }
            storing = true;
            module.InventorySingle_G2();
            storing = false;
        });
    }

    // ------------------------------------------------------------------ frames

    private void frame(int type, int operate, byte[] data) {
        if (type == 0) {
            // Upgrade frames (0B erase, 0C address, 06 data, 0A run): the boot loader acks each.
            send(0, new byte[]{0});
            return;
        }
        int off = data.length >= 10 && Arrays.equals(Arrays.copyOf(data, 10), PREFIX) ? 10 : 0;
        if (operate != 3 || data.length < off + 7) {
            return;
        }
        String text = text(Arrays.copyOfRange(data, off, off + 7));
        CommandProt c = BY_TEXT.get(text);
        if (c == OFFLINE_ANSWER_TRANS) {
            acks.release();
            return;
        }
        byte[] arg = Arrays.copyOfRange(data, off + 7, data.length);
        byte[] tail;
        try {
            tail = c == null ? fail(1) : command(c, arg, text(arg), unpack(arg));
        } catch (RuntimeException e) {
            tail = fail(PARAM);
        }
        if (c != null) {
            // Counted before the reply goes out, so a host that has its reply sees the count.
            synchronized (this) {
                received.merge(c, 1, Integer::sum);
            }
        }
        send(3, concat(PREFIX, text.getBytes(StandardCharsets.ISO_8859_1), tail));
        if (c == CONTROL_POWER_OFF && "1".equals(text(arg))) {
            powerOff(19);
        }
    }

    /** Runs one command: t is the argument as text, p as packed parts. Returns the reply after the command text. */
    private byte[] command(CommandProt c, byte[] arg, String t, byte[][] p) {
        for (Object[] s : SETTINGS) {
            if (c == s[0]) {
                Integer.parseInt(t);
                settings.put(c, t);
                return ok("");
            } else if (c == s[1]) {
                return ok(settings.get((CommandProt) s[0]));
            }
        }
        byte[] err = new byte[1];
        byte[] b = new byte[256];
        int[] i4 = new int[4];
        switch (c) {
            // ---- grip system
            case CONTROL_VERSION_SYSTEM:
                return ok("V1.0.6");
            case CONTROL_VERSION_BLE:
                return ok("V2.3.1");
            case CONTROL_GET_SCAN_VERSION:
                return ok("V3.1.0");
            case CONTROL_GET_SN:
                return ok("GR" + mac.replace(":", ""));
            case CONTROL_GET_SCAN_SN:
                return ok("SC" + mac.replace(":", ""));
            case CONTROL_VERSION_RFID:
                module.GetReaderInformation(b, new byte[1], new byte[1], new byte[1], new byte[1]);
                return ok("V" + b[0] + "." + b[1]);
            case CONTROL_GET_RFID_SN:
                return ok(module.GetDeviceID());
            case GET_TEMP:
                return ok(module.GetRFIDTempreture());
            case RESET_FACTORY:
                factoryReset();
                return ok("");
            case CONTROL_POWER_OFF:
                return t.equals("1") ? ok("") : fail(PARAM);
            case CONTROL_START_SCAN:
                if (t.equals("1")) {
                    mcu.execute(() -> scan().ifPresent(code -> send(1, code)));
                }
                return ok("");
            case BATTERY_ELECTRIC_QUANTITY:
                return ok("" + level);
            case BATTERY_IS_CHANGE:
                return ok("" + charging);
            case BATTERY_INFO:
                // Remaining capacity of the 3000 mAh cell, in mAh.
                return ok("" + level * 30);
            case RFID_ENABLE:
                return status(module.RFControll((byte) Integer.parseInt(t)), err);
            // ---- offline store
            case OFFLINE_QUERY_NUM:
                return ok(storedTags.size() + "," + storedCodes.size());
            case OFFLINE_QUERY_MEM:
                return ok(String.format("%.2f,%.2f", bytes(storedTags) / 1024.0 + bytes(storedCodes) / 1024.0, 4096.0));
            case OFFLINE_HAND_CLEAR_SCAN_DATA:
                (t.equals("1") ? storedCodes : storedTags).clear();
                return ok("");
            case OFFLINE_START_TRANSFER_RFID:
            case OFFLINE_START_TRANSFER_SCAN:
                transfer(c == OFFLINE_START_TRANSFER_RFID ? storedTags : storedCodes, c == OFFLINE_START_TRANSFER_RFID ? 2 : 1);
                return ok("");
            // ---- inventory
            case INVENTORY:
                return status(module.StartRead(), err);
            case STOP_INVENTORY:
                module.StopRead();
                return ok("");
            case INVENTORY_SINGLE:
                module.InventorySingle_G2();
                return ok("");
            case SCAN_RFID:
                module.ScanRfid();
                return ok("");
            case START_INTENTORY_LED:
                if (p[4].length > 0) {
                    ledEpcs.add(SimTag.hex(p[4]));
                }
                if (u8(p[0]) == 0) {
                    return ok("");
                }
                List<MaskClass> masks = new ArrayList<>();
                for (String epc : ledEpcs) {
                    masks.add(mask(1, 32, epc.length() * 4, SimTag.bytes(epc)));
                }
                ledEpcs.clear();
                return status(module.StartInventoryLed(u8(p[3]), masks, u8(p[1])), err);
            case STOP_INTENTORY_LED:
                module.StopInventoryLed();
                return ok("");
            case START_SCENE_MODE:
                return status(module.StartSceneMode(byteOf(p[0])), err);
            case STOP_SCENE_MODE:
                module.StopSceneMode();
                return ok("");
            case SET_PARAMTER:
                return setParameters(arg);
            case GET_PARAMTER: {
                ReaderParameter r = module.GetInventoryPatameter();
                byte[] pw = new byte[1];
                module.GetReaderInformation(new byte[2], pw, new byte[1], new byte[1], new byte[1]);
                return ok("IV" + r.IvtType + ",MM" + r.Memory + ",SS" + r.Session + ",QV" + r.QValue + ",TG" + (r.Target & 0xFF)
                        + ",ST" + r.ScanTime + ",AN" + r.Antenna + ",IT" + r.Interval + ",PW" + pw[0] + ",DT" + r.dwellTime
                        + ",WD" + r.WordPtr + ",LE" + r.Length + ",PF" + r.Profile + ",RG" + range + ",PX" + r.Password);
            }
            case ADD_MASK:
                if (!module.isConnect()) {
                    return fail(48);
                }
                module.AddMaskList(mask(u8(p[0]), u8(p[1]), u8(p[2]), p[3]));
                return ok("");
            case CLEAR_MASK:
                module.ClearMaskList();
                return ok("");
            // ---- region, power, configuration
            case SET_POWER:
                return status(module.SetRfPower((byte) Integer.parseInt(t)), err);
            case GET_POWER: {
                int st = module.GetReaderInformation(new byte[2], b, new byte[1], new byte[1], new byte[1]);
                return st == 0 ? ok("" + b[0]) : fail(st);
            }
            case SET_FREQUENCY: {
                String[] f = t.split("-");
                return status(module.SetRegion((byte) Integer.parseInt(f[0]), (byte) Integer.parseInt(f[2]),
                        (byte) Integer.parseInt(f[1])), err);
            }
            case GET_FREQUENCY:
            case GET_INFO:
            case GET_WORK_REGION: {
                byte[] v = new byte[2], pw = new byte[1], band = new byte[1], max = new byte[1], min = new byte[1];
                int st = module.GetReaderInformation(v, pw, band, max, min);
                if (st != 0) {
                    return fail(st);
                } else if (c == GET_FREQUENCY) {
                    return ok(band[0] + "-" + min[0] + "-" + max[0]);
                } else if (c == GET_WORK_REGION) {
                    return ok("band" + band[0] + ",MaxFre" + max[0] + ",MinFre" + min[0]);
                }
                return ok(pack("V" + v[0] + "." + v[1], "" + pw[0], "" + band[0], "" + max[0], "" + min[0]));
            }
            case SET_WORK_REGION:
                return status(module.SetWorkRegion(byteOf(p[0]), byteOf(p[1]), byteOf(p[2]), byteOf(p[3])), err);
            case SET_CUSTOM_REGION:
                return status(module.SetCustomRegion(byteOf(p[0]), u8(p[1]), u8(p[2]), u8(p[3]), SimTag.num(p[4])), err);
            case GET_CUSTOM_REGION: {
                int[] space = new int[1], num = new int[1], start = new int[1];
                int st = module.GetCustomRegion(new int[1], space, num, start);
                return st != 0 ? fail(st)
                        : ok(Integer.toHexString(space[0]) + "," + Integer.toHexString(num[0]) + "," + Integer.toHexString(start[0]));
            }
            case GET_READER_TYPE: {
                byte[] v = new byte[2];
                int st = module.GetEx10Version(v, b);
                return st == 0 ? ok("V" + v[0] + "." + v[1] + ",TYPE" + b[0]) : fail(st);
            }
            case SET_CHECK_ANT:
                return status(module.SetCheckAnt((byte) Integer.parseInt(t)), err);
            case GET_CHECK_ANT:
                return value(module.GetCheckAnt(b), b[0]);
            case SET_CFG_PARAMETER:
                return status(module.SetCfgParameter(byteOf(p[0]), byteOf(p[1]), p[2], u8(p[3])), err);
            case GET_CFG_PARAMETER: {
                int[] len = new int[1];
                int st = module.GetCfgParameter(byteOf(p[0]), b, len);
                return st == 0 ? ok(concat(new byte[]{1, p[0][0], (byte) len[0]}, Arrays.copyOf(b, len[0]))) : fail(st);
            }
            // ---- Gen2 tag access
            case READ: {
                byte[] data = new byte[u8(p[3]) * 2];
                int st = module.ReadData_G2((byte) (p[0].length / 2), p[0], byteOf(p[1]), byteOf(p[2]), byteOf(p[3]), p[4],
                        (byte) 0, null, (byte) 0, null, data, err);
                return st == 0 ? ok(data) : status(st, err);
            }
            case READ_TAG_EXT:
            case MASK_READ_TAG: {
                byte[] data = new byte[u8(p[4]) * 2];
                int st = module.ExtReadData_G2(byteOf(p[0]), p[1], byteOf(p[2]), p[3], byteOf(p[4]), p[5],
                        byteOf(p[6]), p[7], byteOf(p[8]), p[9], data, err);
                return st == 0 ? ok(data) : status(st, err);
            }
            case WRITE:
                return status(module.WriteData_G2((byte) (p[0].length / 2), (byte) (p[1].length / 2), p[1], byteOf(p[2]), byteOf(p[3]),
                        p[0], p[4], (byte) 0, null, (byte) 0, null, err), err);
            case WRITE_TAG_EXT:
            case MASK_WRITE_TAG:
                return status(module.ExtWriteData_G2(byteOf(p[0]), byteOf(p[1]), p[2], byteOf(p[3]), p[4], p[5], p[6],
                        byteOf(p[7]), p[8], byteOf(p[9]), p[10], err), err);
            case WRITE_EPC_STRING:
                return status(module.WriteEPC_G2((byte) (p[0].length / 2), p[0], p[1], err), err);
            case WRITE_TAG_BY_TID:
                return status(module.WriteDataByTID(SimTag.hex(p[0]), byteOf(p[1]), byteOf(p[2]), p[3], SimTag.hex(p[4])), err);
            case READ_DATA_BY_TID: {
                String data = module.ReadDataByTID(SimTag.hex(p[0]), byteOf(p[1]), byteOf(p[2]), byteOf(p[3]), p[4]);
                return data == null ? fail(NO_TAG) : ok(SimTag.bytes(data));
            }
            case KILL_TAG:
                return status(module.Kill_G2(byteOf(p[0]), p[1], p[2], err), err);
            case KILL_TAG_BY_TID:
                return status(module.KillbyTID(byteOf(p[0]), p[1], p[2], err), err);
            case LOCK_TAG:
                return status(module.Lock_G2(byteOf(p[0]), p[1], byteOf(p[2]), byteOf(p[3]), p[4], err), err);
            case LOCK_TAG_BY_TID:
                return status(module.LockbyTID(byteOf(p[0]), p[1], byteOf(p[2]), byteOf(p[3]), p[4], err), err);
            case ERASE_TAG:
                return status(module.BlockErase_G2(byteOf(p[0]), p[1], byteOf(p[2]), byteOf(p[3]), byteOf(p[4]), p[5], err), err);
            case LIGHT_UP_LED_TAG:
                return status(module.LedOn_kx2005x(SimTag.hex(p[0]), SimTag.hex(p[1]), byteOf(p[2])), err);
            case FIND_EPC:
            case FIND_EPC2:
            case FIND_TID: {
                ReadTag r = c == FIND_TID ? module.FindTID(SimTag.hex(p[0]))
                        : c == FIND_EPC ? module.FindEPC(SimTag.hex(p[0])) : module.FindEPC2(SimTag.hex(p[0]));
                if (r == null) {
                    return fail(module.isConnect() ? NO_TAG : 48);
                }
                byte[] epc = SimTag.bytes(r.epcId);
                byte[] head = c == FIND_EPC2
                        ? ByteBuffer.allocate(10).put((byte) (10 + epc.length)).put((byte) r.rssi).putShort((short) r.PC_Word)
                        .putInt(r.FreqKhz).putShort((short) r.phase).array()
                        : new byte[]{(byte) (5 + epc.length), (byte) r.rssi, (byte) r.antId, (byte) (r.PC_Word >> 8),
                        (byte) r.PC_Word};
                return ok(concat(head, epc));
            }
            case FIND_EPC_MASK:
            case FIND_EPC2_MASK: {
                ReadTag r = module.FindEPC(byteOf(p[0]), u8(p[1]), u8(p[2]), p[3]);
                return r != null ? ok("") : fail(module.isConnect() ? NO_TAG : 48);
            }
            case AUTH_TAG: {
                byte[] len = new byte[1];
                int st = module.Authenticate_G2(SimTag.hex(p[0]), byteOf(p[1]), byteOf(p[2]), byteOf(p[3]), byteOf(p[4]), p[5], p[6],
                        len, b, new int[1]);
                return st == 0 ? ok(concat(len, Arrays.copyOf(b, len[0]))) : status(st, err);
            }
            // ---- GEN2X settings
            case GEN2X_PROTECTED_MODE_SET: {
                int[] e = new int[1];
                int st = module.Protected_mode_G2(SimTag.hex(p[0]), byteOf(p[1]), p[2], e);
                err[0] = (byte) e[0];
                return status(st, err);
            }
            case GEN2X_PROFILE_SET:
                return status(module.SetExtProfile((byte) 1, Integer.parseInt(text(p[0]))), err);
            case GEN2X_PROFILE_GET:
                return value(module.GetExtProfile(i4), i4[0]);
            case GEN2X_POWER_BOOST_SET:
                return status(module.SetPowerBoost((byte) 0, (byte) Integer.parseInt(t)), err);
            case GEN2X_POWER_BOOST_GET:
                return value(module.GetPowerBoost(b), b[0]);
            case GEN2X_READ_PROTECT_MODE_SET:
                return status(module.SetReaderProtectedMode(byteOf(p[0]), byteOf(p[1]), p[2]), err);
            case GEN2X_READ_PROTECT_MODE_GET: {
                byte[] pwd = new byte[4];
                int st = module.GetReaderProtectedMode(b, pwd);
                return st == 0 ? ok(b[0] + "," + SimTag.hex(pwd)) : fail(st);
            }
            case GEN2X_IMPINJ_SCAN_PARAM_SET:
                return status(module.SetImpinjScanParam(byteOf(p[0]), byteOf(p[1]), byteOf(p[2]), byteOf(p[3]), byteOf(p[4]),
                        byteOf(p[5]), byteOf(p[6])), err);
            case GEN2X_IMPINJ_SCAN_PARAM_GET: {
                byte[][] v = new byte[6][1];
                int st = module.GetImpinjScanParam(v[0], v[1], v[2], v[3], v[4], v[5]);
                return st != 0 ? fail(st) : ok(v[0][0] + "," + v[1][0] + "," + v[2][0] + "," + v[3][0] + "," + v[4][0] + "," + v[5][0]);
            }
            case GEN2X_IMPINJ_SCAN_ID_PARAM_SET:
                return status(module.SetImpinjScanIDParam(byteOf(p[0]), byteOf(p[1]), byteOf(p[2]), p[3]), err);
            case GEN2X_IMPINJ_SCAN_ID_PARAM_GET: {
                byte[] size = new byte[1], id = new byte[3];
                int st = module.GetImpinjScanIDParam(b, size, id);
                return st == 0 ? ok(b[0] + "," + size[0] + "," + SimTag.hex(id)) : fail(st);
            }
            case GEN2X_SHORT_RANGE_FLAG_SET:
                return status(module.SetShortRangeFlag(byteOf(p[0]), p[1], p[2], byteOf(p[3]), addr(u8(p[4])), byteOf(p[5]), p[6],
                        byteOf(p[7]), byteOf(p[8]), err), err);
            case GEN2X_SHORT_RANGE_FLAG_GET: {
                int st = module.GetShortRangeFlag(byteOf(p[0]), p[1], p[2], byteOf(p[3]), addr(u8(p[4])), byteOf(p[5]), p[6],
                        byteOf(p[7]), b, err);
                return st == 0 ? ok("" + b[0]) : status(st, err);
            }
            case GEN2X_MARGIN_READ_SET:
                return status(module.MarginRead_G2(byteOf(p[0]), p[1], byteOf(p[2]), u8(p[3]), byteOf(p[4]), p[5], p[6],
                        byteOf(p[7]), addr(u8(p[8])), byteOf(p[9]), p[10], err), err);
            default:
                return fail(1);
        }
    }

    /** Two-letter ASCII fields, each followed by its value (WD and PX 4 bytes, the rest 1). */
    private byte[] setParameters(byte[] a) {
        ReaderParameter r = module.GetInventoryPatameter();
        int power = -1;
        for (int i = 0; i + 2 < a.length; ) {
            String f = new String(a, i, 2, StandardCharsets.ISO_8859_1);
            int w = f.equals("WD") || f.equals("PX") ? 4 : 1;
            int v = SimTag.num(Arrays.copyOfRange(a, i + 2, i + 2 + w));
            i += 2 + w;
            switch (f) {
                case "IV": r.IvtType = v; break;
                case "IT": r.Interval = v; break;
                case "LE": r.Length = v; break;
                case "MM": r.Memory = v; break;
                case "QV": r.QValue = v; break;
                case "ST": r.ScanTime = v; break;
                case "SS": r.Session = v; break;
                case "WD": r.WordPtr = v; break;
                case "PW": power = v; break;
                case "DT": r.dwellTime = v; break;
                case "TF": r.TxoffTime = v; break;
                case "PF": r.Profile = v; break;
                case "TG": r.Target = (byte) v; break;
                case "AQ": r.AddQueryCount = v; break;
                case "RG": range = v; break;
                case "PX": r.Password = SimTag.hex(Arrays.copyOfRange(a, i - 4, i)); break;
                default: return fail(PARAM);
            }
        }
        if (!module.isConnect()) {
            return fail(48);
        }
        if (power >= 0) {
            int st = module.SetRfPower((byte) power);
            if (st != 0) {
                return fail(st);
            }
            r.Power = power;
        }
        module.SetInventoryPatameter(r);
        return ok("");
    }

    /** Sends the stored records (operate 02 tags or 01 barcodes), each after the host's answer to the one before. */
    private void transfer(List<byte[]> store, int operate) {
        List<byte[]> records = new ArrayList<>(store);
        boolean clear = "1".equals(settings.get(OFFLINE_TRANSFER_CLEAR_DATA));
        long delay = Long.parseLong(settings.get(OFFLINE_TRANSFER_DELAY));
        new Thread(() -> {
            acks.drainPermits();
            push(OFFLINE_START_OR_STOP_TRANS, "1");
            int sent = 0;
            try {
                for (byte[] r : records) {
                    Thread.sleep(delay);
                    send(operate, r);
                    if (!acks.tryAcquire(500, TimeUnit.MILLISECONDS)) {
                        break;
                    }
                    sent++;
                }
            } catch (InterruptedException e) {
                return;
            }
            // The store is cleared and the end pushed in turn with the commands the MCU handles.
            final int done = clear ? sent : 0;
            mcu.execute(() -> {
                store.subList(0, Math.min(done, store.size())).clear();
                push(OFFLINE_START_OR_STOP_TRANS, "0");
            });
        }, "grip-offline").start();
    }

    private void factoryReset() {
        for (Object[] s : SETTINGS) {
            settings.put((CommandProt) s[0], (String) s[2]);
        }
    }

    private synchronized void powerOff(int status) {
        on = false;
        module.StopRead();
        module.DisConnect();
        if (link != null) {
            Link l = link;
            link = null;
            l.drop(status);
        }
    }

    /**
     * What the scanner reads: FF, the code in front of it (grip.barcode; FF and DD escaped by DD),
     * FF; nothing without one.
     */
    private Optional<byte[]> scan() {
        String code = System.getProperty("grip.barcode");
        if (code == null || code.isEmpty()) {
            return Optional.empty();
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0xFF);
        for (byte x : code.getBytes(StandardCharsets.ISO_8859_1)) {
            if (x == (byte) 0xFF || x == (byte) 0xDD) {
                o.write(0xDD);
            }
            o.write(x);
        }
        o.write(0xFF);
        return Optional.of(o.toByteArray());
    }

    /** [len][rssi][mixed][pack type][pack no][EPC]; with memory data a second record carries it. */
    private synchronized byte[] tagRecord(ReadTag t) {
        byte[] epc = SimTag.bytes(t.epcId);
        byte[] mem = SimTag.bytes(t.memId);
        int mixed = mem.length > 0 ? 1 : 0;
        byte[] head = concat(new byte[]{(byte) (4 + epc.length), (byte) t.rssi, (byte) mixed, 0, (byte) packNo}, epc);
        packNo = (packNo + 2) % 254;
        if (mixed == 0) {
            return head;
        }
        return concat(head, concat(new byte[]{(byte) (4 + mem.length), (byte) t.rssi, 1, 1, (byte) (head[4] + 1)}, mem));
    }

    private void push(CommandProt c, String value) {
        send(3, concat(PREFIX, (c.getCmd() + value).getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** One frame to the host: 11 01 uuid type operate flag CRC-32(data) length data, little-endian. */
    private synchronized void send(int operate, byte[] data) {
        if (link == null) {
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        link.send(ByteBuffer.allocate(17 + data.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).put((byte) 1).putInt(0)
                .put((byte) (operate == 0 ? 0 : 1)).put((byte) operate).put((byte) 0).putInt((int) crc.getValue())
                .putInt(data.length).put(data).array());
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] ok(String value) {
        return ("OK" + value).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] ok(byte[] payload) {
        return concat(ok(""), payload);
    }

    private static byte[] fail(int code) {
        return ("FA" + code).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A module status: 0 OK, a tag-side error (0xFC) reports the tag's error code after ER, others after FA. */
    private static byte[] status(int st, byte[] err) {
        return st == 0 ? ok("") : st == 0xFC ? ("ER" + (err[0] & 0xFF)).getBytes(StandardCharsets.ISO_8859_1) : fail(st);
    }

    private static byte[] value(int st, int v) {
        return st == 0 ? ok("" + v) : fail(st);
    }

    private static MaskClass mask(int bank, int bitPtr, int bitLen, byte[] data) {
        MaskClass m = new MaskClass();
        m.MaskMem = (byte) bank;
        m.MaskAdr = addr(bitPtr);
        m.MaskLen = (byte) bitLen;
        m.MaskData = data;
        return m;
    }

    private static byte[] addr(int bitPtr) {
        return new byte[]{(byte) (bitPtr >> 8), (byte) bitPtr};
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static byte byteOf(byte[] part) {
        return (byte) u8(part);
    }

    /** A one-byte field; any other width is a malformed command. */
    private static int u8(byte[] b) {
        if (b.length != 1) {
            throw new IllegalArgumentException("field width " + b.length);
        }
        return b[0] & 0xFF;
    }

    /** [len][bytes]... parts; null when the bytes are not such a list. */
    private static byte[][] unpack(byte[] a) {
        List<byte[]> parts = new ArrayList<>();
        for (int i = 0; i < a.length; ) {
            int len = a[i] & 0xFF;
            if (i + 1 + len > a.length) {
                return null;
            }
            parts.add(Arrays.copyOfRange(a, i + 1, i + 1 + len));
            i += 1 + len;
        }
        return parts.toArray(new byte[0][]);
    }

    private static byte[] pack(String... parts) {
        byte[] out = new byte[0];
        for (String s : parts) {
            out = concat(out, concat(new byte[]{(byte) s.length()}, s.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return out;
    }

    private static int bytes(List<byte[]> records) {
        int sum = 0;
        for (byte[] r : records) {
            sum += r.length;
        }
        return sum;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] x : parts) {
            o.write(x, 0, x.length);
        }
        return o.toByteArray();
    }
}
