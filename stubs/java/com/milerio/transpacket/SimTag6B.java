// Stand-in: one simulated ISO 18000-6B tag for the stand-in vendor library ReaderHelp (and any
// other simulated reader in this tree). Not the vendor's code.
package com.milerio.transpacket;

import java.util.Arrays;

/**
 * Byte memory whose first 8 bytes are the UID; each byte can be locked once, and the UID bytes
 * come locked.
 */
public class SimTag6B {
    public final byte[] mem;
    public final boolean[] locked;
    public int rssi;

    public SimTag6B(String uidHex, String dataHex, int rssi) {
        byte[] uid = SimTag.bytes(uidHex);
        byte[] data = SimTag.bytes(dataHex);
        mem = Arrays.copyOf(uid, 8 + data.length);
        System.arraycopy(data, 0, mem, 8, data.length);
        locked = new boolean[mem.length];
        Arrays.fill(locked, 0, 8, true);
        this.rssi = rssi;
    }

    public byte[] uid() {
        return Arrays.copyOf(mem, 8);
    }

    public synchronized byte[] read(int addr, int cnt) throws SimTag.TagError {
        check(addr, cnt);
        return Arrays.copyOfRange(mem, addr, addr + cnt);
    }

    public synchronized void write(int addr, byte[] data, int cnt) throws SimTag.TagError {
        check(addr, cnt);
        for (int i = addr; i < addr + cnt; i++) {
            if (locked[i]) {
                throw new SimTag.TagError(SimTag.ERR_LOCKED);
            }
        }
        System.arraycopy(data, 0, mem, addr, cnt);
    }

    public synchronized void lock(int addr) throws SimTag.TagError {
        check(addr, 1);
        locked[addr] = true;
    }

    private void check(int addr, int cnt) throws SimTag.TagError {
        if (addr < 0 || cnt < 0 || addr + cnt > mem.length) {
            throw new SimTag.TagError(SimTag.ERR_OVERRUN);
        }
    }
}
