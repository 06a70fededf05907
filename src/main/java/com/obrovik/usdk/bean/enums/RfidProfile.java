package com.obrovik.usdk.bean.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * RFID模式
 */
public enum RfidProfile {


    /**
     * Index values repeat: R2000_1 reuses 1 and R2000_3 reuses 3, and R2000_0 and R2000_2 use 0
     * and 2. fromIndex keeps the first constant of an index; RfidManager.getProfile picks the
     * R2000 ones itself on R2000 readers.
     */
    PROFILE_1(1, "PR_ASK", 2F, 7.5F, 640F, "M=2"),
    PROFILE_3(3, "PR_ASK", 2F, 20.0F, 320F, "M=2"),
    PROFILE_5(5, "PR_ASK", 2F, 20.0F, 320F, "M=4"),
    PROFILE_7(7, "PR_ASK", 2F, 20.0F, 250F, "M=4"),
    PROFILE_11(11, "PR_ASK", 2F, 7.5F, 640F, "FM0"),
    PROFILE_12(12, "PR_ASK", 2F, 15.0F, 320F, "M=2"),
    PROFILE_13(13, "PR_ASK", 2F, 20.0F, 160F, "M=8"),
    PROFILE_15(15, "PR_ASK", 2F, 7.5F, 640F, "M=4"),
    PROFILE_50(50, "DSB", 1.5F, 6.25F, 640F, "FM0"),
    PROFILE_51(51, "DSB", 1.5F, 6.25F, 640F, "M=2"),
    PROFILE_52(52, "PR_ASK", 2F, 15.0F, 426F, "FM0"),
    PROFILE_53(53, "PR_ASK", 1.5F, 7.5F, 640F, "M=4"),
    PROFILE_R2000_0(0,"DSB-ASK",1F,25.0F,40F,"FM0"),
    PROFILE_R2000_1(1,"PR-ASK",0.5F,25.0F,250F,"M=4"),
    PROFILE_R2000_2(2,"PR-ASK",0.5F,25.0F,300F,"M=4"),
    PROFILE_R2000_3(3,"DSB-ASK",0.5F,6.5F,400F,"FM0");


    private static final Map<Integer, RfidProfile> INDEX_MAP = new HashMap<>();

    static {
        // 初始化映射表
        for (RfidProfile type : values()) {
            // The first constant of an index stays: index 1 maps to PROFILE_1 and 3 to PROFILE_3,
            // not to the R2000 profiles that reuse them.
            if (!INDEX_MAP.containsKey(type.index)) {
                INDEX_MAP.put(type.index, type);
            }
        }
    }

    private final int index;
    private final String modulation;
    private final float Pie;
    private final float TariUs;
    private final float LfKhz;
    private final String m;


    RfidProfile(int index, String modulation, float Pie, float TariUs, float LfKhz, String m) {
        this.index = index;
        this.modulation = modulation;
        this.Pie = Pie;
        this.TariUs = TariUs;
        this.LfKhz = LfKhz;
        this.m = m;
    }



    public int value() {
        return index;
    }

    public String getModulation() {
        return modulation;
    }

    public float getPie() {
        return Pie;
    }

    public float getTariUs() {
        return TariUs;
    }

    public float getLfKhz() {
        return LfKhz;
    }

    public String getM() {
        return m;
    }

    public static RfidProfile fromIndex(int index) {

        try {
            // HashMap.get on an Integer key does not throw here. An unknown index simply yields
            // null.
            return INDEX_MAP.get(index);
        }catch (Exception e){
            return null;
        }


    }


}
