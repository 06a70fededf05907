/*
 * Public-field holder for one region's name, enum value and maximum power, with a toString that
 * lists all three fields.
 */
package com.obrovik.usdk.bean;

/**
 * One region description parsed by FBCalculationUtils.readLine.
 */
public class RegionInfo {
    public String name;
    public int region_enum;
    public int max_power_dbm;

    @Override
    public String toString() {
        return "RegionInfo{name=" + name + ", region_enum=" + region_enum + ", max_power_dbm=" + max_power_dbm + "}";
    }
}
