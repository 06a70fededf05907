/*
 * Describes regional channel plans and derives channel centre frequencies as startFreqMHz plus
 * channelIndex times stepSizeMHz. calculateChannelFreq is the one place that computes and
 * range-checks a frequency, and the list, range string, full info text and toString all build on
 * it. The minimum and maximum channel index are the only mutable fields. Because each constant is
 * a single shared instance, changing them affects every later call in the process. Lookup goes
 * from a decimal region code, or its hex text, back to a constant.
 */
package com.obrovik.usdk.bean.enums;

import java.util.ArrayList;
import java.util.List;

public enum FrequencyRegion {

    UKRAINE(6, "Ukraine", 7, 0, 6, 100, 868.0, 0.1),
    CHINESE1(8, "Chinese1", 20, 0, 19, 250, 840.125, 0.25),
    EU(9, "EU", 4, 0, 3, 600, 865.7, 0.6),
    CHINESE2(1, "Chinese2", 20, 0, 19, 250, 920.125, 0.25),
    US(2, "US", 50, 0, 49, 500, 902.75, 0.5),
    KOREAN(3, "Korean", 6, 0, 5, 600, 917.3, 0.6),
    PERU(7, "Peru", 12, 0, 11, 900, 916.2, 0.9),
    US3(12, "US3", 53, 0, 52, 500, 902, 0.5),
    Taiwan(10, "Taiwan", 12, 0, 11, 500, 922.25, 0.5);

    /**
     * Region codes are unique across the constants but not in declaration order, so lookups search
     * by value rather than by ordinal.
     */
    private final int region;                // 十进制 code
    private final String regionName;
    private final int channelCount;
    private int minChannelIndex;             // 可调整
    private int maxChannelIndex;             // 可调整
    /**
     * Only reported in text output; frequency calculation uses stepSizeMHz instead.
     */
    private final int channelSpacingKHz;
    private final double startFreqMHz;
    private final double stepSizeMHz;

    FrequencyRegion(int region, String regionName, int channelCount,
                    int minChannelIndex, int maxChannelIndex, int channelSpacingKHz,
                    double startFreqMHz, double stepSizeMHz) {
        this.region = region;
        this.regionName = regionName;
        this.channelCount = channelCount;
        this.minChannelIndex = minChannelIndex;
        this.maxChannelIndex = maxChannelIndex;
        this.channelSpacingKHz = channelSpacingKHz;
        this.startFreqMHz = startFreqMHz;
        this.stepSizeMHz = stepSizeMHz;
    }

    // 十进制 Region 值
    public int getRegion() {
        return region;
    }

    // 十六进制字符串形式（如 US -> "2"）
    public String getRegionCodeHexString() {
        // Hex digits come out in upper case, e.g. Taiwan's 10 becomes "A" and US3's 12 becomes
        // "C".
        return Integer.toHexString(region).toUpperCase();
    }

    public String getRegionName() {
        return regionName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getMinChannelIndex() {
        return minChannelIndex;
    }

    public int getMaxChannelIndex() {
        return maxChannelIndex;
    }

    public int getChannelSpacingKHz() {
        return channelSpacingKHz;
    }

    public double getStartFreqMHz() {
        return startFreqMHz;
    }

    public double getStepSizeMHz() {
        return stepSizeMHz;
    }

    // 设置 channelIndex 的范围
    public void setMinChannelIndex(int minIndex) {
        // There is no check against channelCount or the other bound. If min ends up above max,
        // every index fails calculateChannelFreq and getFrequencyRange throws.
        this.minChannelIndex = minIndex;
    }

    public void setMaxChannelIndex(int maxIndex) {
        this.maxChannelIndex = maxIndex;
    }

    // 获取当前 channelIndex 范围
    public String getChannelIndexRange() {
        return minChannelIndex + "-" + maxChannelIndex;
    }

    /**
     * 计算指定 channelIndex 的中心频率（MHz）
     * @param channelIndex 动态配置的信道编号（范围由 minChannelIndex 和 maxChannelIndex 定义）
     * @return 中心频率（单位：MHz）
     * @throws IllegalArgumentException 如果 channelIndex 不在配置的范围内
     */
    public double calculateChannelFreq(int channelIndex) {
        if (channelIndex < minChannelIndex || channelIndex > maxChannelIndex) {
            throw new IllegalArgumentException(
                    String.format("Channel index out of range. Valid range for %s: %d to %d",
                            regionName, minChannelIndex, maxChannelIndex)
            );
        }
        // Worked through for EU (865.7 start, 0.6 step, indices 0 to 3), index 2 gives 865.7 + 1.2
        // = 866.9 MHz. The result is a double, so small rounding error can appear beyond the third
        // decimal.
        return startFreqMHz + (channelIndex * stepSizeMHz);
    }

    /**
     * 获取当前国家码支持的所有频点列表（按实际 channelIndex 顺序）
     * @return 频点列表（单位：MHz）
     */
    public List<Double> getAllChannelFreqs() {
        // Capacity is only a sizing hint. The list holds max - min + 1 entries, e.g. 50 for US at
        // 0 to 49, and is empty when min exceeds max.
        List<Double> freqs = new ArrayList<>(channelCount);
        for (int i = minChannelIndex; i <= maxChannelIndex; i++) {
            freqs.add(calculateChannelFreq(i));
        }
        return freqs;
    }

    /**
     * 获取当前频率范围字符串
     * @return 格式化的频率范围（单位：MHz）
     */
    public String getFrequencyRange() {
        // From the configured minimum to the maximum channel. For EU: "865.700-867.500 MHz".
        double endFreq = calculateChannelFreq(maxChannelIndex);
        return String.format("%.3f-%.3f MHz", calculateChannelFreq(minChannelIndex), endFreq);
    }

    /**
     * 根据 region 值获取对应的枚举实例（十进制整数）
     */
    public static FrequencyRegion fromRegion(int code) {
        // Linear scan in declaration order. Codes are unique, so the first match is the only one,
        // and an unknown code returns null.
        for (FrequencyRegion region : values()) {
            if (region.region == code) {
                return region;
            }
        }
        return null;
    }

    /**
     * 根据十六进制字符串（如 "2"）查找对应的 Region 枚举
     * @param hexString 十六进制字符串
     * @return 匹配的 FrequencyRegion 实例，未找到则返回 null
     */
    public static FrequencyRegion fromRegionCodeHexString(String hexString) {
        try {
            // Accepts lower or upper case, so "a" and "A" both find Taiwan. A null or non-hex
            // string throws NumberFormatException, which yields null.
            int hexValue = Integer.parseInt(hexString, 16); // 解析为整数
            return fromRegion(hexValue);
        } catch (NumberFormatException e) {
            return null;                                    // 非法格式返回 null
        }
    }

    /**
     * 获取当前配置的完整信息
     * @return 包含国家码、频率范围、channelIndex 范围的格式化字符串
     */
    public String getFullConfigInfo() {
        return String.format(
                "Region: %s [0x%s]\n" +
                        "Channel Count: %d\n" +
                        "Channel Range: %s\n" +
                        "Spacing: %d kHz\n" +
                        "Formula: %.3f + N * %.3f (MHz)\n" +
                        "Frequency Range: %s",
                regionName, getRegionCodeHexString(),
                channelCount,
                getChannelIndexRange(),
                channelSpacingKHz,
                startFreqMHz, stepSizeMHz,
                getFrequencyRange()
        );
    }

    @Override
    public String toString() {
        return String.format(
                "%s [0x%s] - %d channels (%s) - %s",
                regionName,
                getRegionCodeHexString(),
                channelCount,
                getChannelIndexRange(),
                getFrequencyRange()
        );
    }

}
