/*
 * Names the memory banks a query can read alongside the tag EPC, each with a start address and
 * read length. A static map built when the enum loads lets callers turn an ordinal back into a
 * constant. fromOrdinal logs an Android error on a miss, while fromOrdinalSafe returns null
 * silently.
 */
package com.obrovik.usdk.bean.enums;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum QueryMemBank {

    EPC("EPC", 0, 0), // 0
    EPC_TID("EPC_TID", 0, 6), // 1
    EPC_USER("EPC_USER", 0, 6), // 2
    EPC_RESERVED("EPC_RESERVED", 0, 4), // 3
    /**
     * Its bankName is "EPC_FASTTID", not the constant name.
     */
    FASTTID("EPC_FASTTID", 0, 0), // 4
    EPC_EPC("EPC_EPC", 0, 6); // 5

    private final static Map<Integer, QueryMemBank> ORDINAL_MAP = new HashMap<>();

    // 静态代码块：预加载所有 ordinal -> 枚举 的映射
    static {
        // Ordinals follow declaration order, so 4 maps to FASTTID; inserting or reordering
        // constants changes what stored ordinals resolve to.
        for (QueryMemBank bank : values()) {
            ORDINAL_MAP.put(bank.ordinal(), bank);
        }
    }


    private final String bankName;
    /**
     * Mutable on a shared enum instance, so setStartAddress and setReadLength change the values
     * every caller sees.
     */
    private int startAddress;
    private int readLength;

    QueryMemBank(String bankName, int startAddress, int readLength) {
        this.bankName = bankName;
        this.startAddress = startAddress;
        this.readLength = readLength;
    }

    public static QueryMemBank fromOrdinal(int ordinal) {
        QueryMemBank bank = ORDINAL_MAP.get(ordinal);
        if (bank == null) {
            Log.e("enum", "无效的 ordinal 值: " + ordinal + ". 有效范围: 0 到 " + (values().length - 1));
            return null;
        }
        return bank;
    }

    public static QueryMemBank fromOrdinalSafe(int ordinal) {
        return ORDINAL_MAP.get(ordinal); // 无效时返回 null
    }


    public String getRegionName() {
        return bankName;
    }

    public int getStartAddress() {
        return startAddress;
    }

    public int getReadLength() {
        return readLength;
    }

    public void setStartAddress(int startAddress) {
        this.startAddress = startAddress;
    }

    public void setReadLength(int readLength) {
        this.readLength = readLength;
    }

    @Override
    public String toString() {
        return String.format("%s [ordinal=%d]: 起始地址=%d, 读取长度=%d", bankName, ordinal(), startAddress, readLength);
    }


}
