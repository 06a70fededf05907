// Stand-in: one simulated EPC Gen2 (ISO 18000-6C) tag for the stand-in vendor library ReaderHelp
// (and any other simulated reader in this tree). Not the vendor's code.
package com.milerio.transpacket;

import com.obrovik.usdk.rfid.util.DataTransform;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Banks: 0 reserved (kill password words 0-1, access password words 2-3), 1 EPC (CRC, PC, EPC;
 * the PC length bits give the EPC length), 2 TID, 3 USER. Lock areas 0 kill password, 1 access
 * password, 2 EPC, 3 TID, 4 USER hold LockType values: 0 open, 1 always open, 2 needs the access
 * password, 3 never (1 and 3 cannot be changed). The TID comes factory-locked (3). A failing
 * operation throws TagError with the Gen2 tag error code.
 */
public class SimTag {
    public static final int ERR_OTHER = 0x00;
    public static final int ERR_OVERRUN = 0x03;
    public static final int ERR_LOCKED = 0x04;

    public static class TagError extends Exception {
        public final int code;

        public TagError(int code) {
            super("tag error " + code);
            this.code = code;
        }
    }

    public final byte[][] mem = new byte[4][];
    private final int[] lock = {0, 0, 0, 3, 0};
    private boolean killed;
    /** Protected mode: seen only by a reader that sends the access password. */
    private boolean hidden;
    /** Raw RSSI the tag is seen with. */
    public int rssi;
    public int shortRange;
    /** Per session: when the inventoried flag went to B (0 = A). */
    private final long[] flagB = new long[4];

    public SimTag(String epcHex, String tidHex, String userHex, int rssi) {
        byte[] epc = bytes(epcHex);
        mem[0] = new byte[8];
        mem[1] = new byte[4 + Math.max(epc.length, 16)];
        mem[1][2] = (byte) (epc.length / 2 << 3);
        System.arraycopy(epc, 0, mem[1], 4, epc.length);
        crc();
        mem[2] = bytes(tidHex);
        mem[3] = bytes(userHex);
        this.rssi = rssi;
    }

    /** One line of the tags file: hex EPC, TID and USER, then the RSSI. */
    public static SimTag parse(String line) {
        String[] f = line.trim().split("[\\s,;]+");
        return f.length == 4 ? new SimTag(f[0], f[1], f[2], Integer.parseInt(f[3])) : null;
    }

    public synchronized int pc() {
        return (mem[1][2] & 0xFF) << 8 | mem[1][3] & 0xFF;
    }

    public synchronized String epc() {
        int len = Math.min((pc() >> 11) * 2, mem[1].length - 4);
        return hex(Arrays.copyOfRange(mem[1], 4, 4 + len));
    }

    public synchronized String tid() {
        return hex(mem[2]);
    }

    public synchronized byte[] read(int bank, int wordPtr, int words, byte[] pwd) throws TagError {
        check(bank, wordPtr, words, secured(pwd), false);
        return Arrays.copyOfRange(mem[bank], wordPtr * 2, (wordPtr + words) * 2);
    }

    public synchronized void write(int bank, int wordPtr, byte[] data, byte[] pwd) throws TagError {
        check(bank, wordPtr, data.length / 2, secured(pwd), true);
        System.arraycopy(data, 0, mem[bank], wordPtr * 2, data.length / 2 * 2);
        if (bank == 1) {
            crc();
        }
    }

    /** Writes a new EPC from word 2 and sets the PC length bits to match. */
    public synchronized void writeEpc(byte[] epc, byte[] pwd) throws TagError {
        byte[] d = new byte[2 + epc.length];
        int pc = pc() & 0x07FF | epc.length / 2 << 11;
        d[0] = (byte) (pc >> 8);
        d[1] = (byte) pc;
        System.arraycopy(epc, 0, d, 2, epc.length);
        write(1, 1, d, pwd);
    }

    public synchronized void lock(int area, int action, byte[] pwd) throws TagError {
        if (!secured(pwd) || area < 0 || area > 4 || action < 0 || action > 3) {
            throw new TagError(ERR_OTHER);
        }
        if ((lock[area] == 1 || lock[area] == 3) && lock[area] != action) {
            throw new TagError(ERR_LOCKED);
        }
        lock[area] = action;
    }

    /** A zero kill password never kills. */
    public synchronized void kill(byte[] pwd) throws TagError {
        int kill = word32(mem[0], 0);
        if (kill == 0 || kill != word32(pwd, 0)) {
            throw new TagError(ERR_OTHER);
        }
        killed = true;
    }

    public synchronized void setProtected(boolean on, byte[] pwd) throws TagError {
        if (word32(pwd, 0) == 0 || !secured(pwd)) {
            throw new TagError(ERR_OTHER);
        }
        hidden = on;
    }

    public synchronized void setShortRange(int bit, int value, byte[] pwd) throws TagError {
        secured(pwd);
        shortRange = shortRange & ~(1 << bit) | (value & 1) << bit;
    }

    /** Lights the tag's LED: only the access password is checked. */
    public synchronized void light(byte[] pwd) throws TagError {
        secured(pwd);
    }

    /** Response of the tag to a challenge: a digest keyed by the tag's TID, 16 bytes. */
    public synchronized byte[] authenticate(byte[] msg, byte[] pwd) throws TagError {
        secured(pwd);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(mem[2]);
            return Arrays.copyOf(md.digest(msg), 16);
        } catch (Exception e) {
            throw new TagError(ERR_OTHER);
        }
    }

    /** True when bitLen bits of the bank from bitPtr equal the first bits of mask (0 bits: any). */
    public synchronized boolean matches(int bank, int bitPtr, int bitLen, byte[] mask) {
        if (bitLen == 0) {
            return true;
        }
        if (bank < 0 || bank > 3 || mask == null || bitPtr + bitLen > mem[bank].length * 8 || bitLen > mask.length * 8) {
            return false;
        }
        for (int i = 0; i < bitLen; i++) {
            if (bit(mem[bank], bitPtr + i) != bit(mask, i)) {
                return false;
            }
        }
        return true;
    }

    /** Seen by a reader sending this access password (null: none). */
    public synchronized boolean visible(byte[] pwd) {
        return !killed && (!hidden || word32(pwd, 0) != 0 && word32(pwd, 0) == word32(mem[0], 4));
    }

    /**
     * One inventory round: answers when its flag in the session equals the target (0 A, 1 B) and
     * then flips it; the B flag falls back to A after persistMs. Other sessions or targets (AB,
     * dual-target sessions 251..255) answer every round.
     */
    public synchronized boolean inventory(int session, int target, long now, long persistMs) {
        if (session < 0 || session > 3 || target < 0 || target > 1) {
            return true;
        }
        boolean b = flagB[session] != 0 && now - flagB[session] < persistMs;
        if (b != (target == 1)) {
            return false;
        }
        flagB[session] = b ? 0 : now;
        return true;
    }

    /**
     * Opens the secured state: true when the access password matches (or both are zero), false
     * when none was sent to a tag that has one; a wrong non-zero password is an error.
     */
    private boolean secured(byte[] pwd) throws TagError {
        int given = word32(pwd, 0);
        int access = word32(mem[0], 4);
        if (given != 0 && given != access) {
            throw new TagError(ERR_OTHER);
        }
        return given == access;
    }

    private void check(int bank, int wordPtr, int words, boolean secured, boolean write) throws TagError {
        if (bank < 0 || bank > 3 || wordPtr < 0 || (wordPtr + words) * 2 > mem[bank].length) {
            throw new TagError(ERR_OVERRUN);
        }
        for (int w = wordPtr; w < wordPtr + words; w++) {
            int l = lock[bank == 0 ? w / 2 : bank + 1];
            if ((write || bank == 0) && (l == 3 || l == 2 && !secured)) {
                throw new TagError(ERR_LOCKED);
            }
        }
    }

    /** Stored CRC-16 of the EPC bank (poly 0x1021, preset 0xFFFF, inverted) over PC and EPC. */
    private void crc() {
        int len = Math.min((pc() >> 11) * 2, mem[1].length - 4) + 2;
        int crc = 0xFFFF;
        for (int i = 2; i < 2 + len; i++) {
            crc ^= (mem[1][i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            }
        }
        crc = ~crc;
        mem[1][0] = (byte) (crc >> 8);
        mem[1][1] = (byte) crc;
    }

    private static int bit(byte[] b, int i) {
        return b[i / 8] >> 7 - i % 8 & 1;
    }

    static int word32(byte[] b, int off) {
        return b == null || b.length < off + 4 ? 0 : num(Arrays.copyOfRange(b, off, off + 4));
    }

    /** Unsigned big-endian value of the bytes (null: 0). */
    public static int num(byte[] b) {
        int v = 0;
        for (int i = 0; b != null && i < b.length; i++) {
            v = v << 8 | b[i] & 0xFF;
        }
        return v;
    }

    public static byte[] bytes(String hex) {
        byte[] b = hex == null || hex.isEmpty() || hex.equals("-") ? null : DataTransform.hexStringToBytes(hex);
        return b == null ? new byte[0] : b;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }
}
