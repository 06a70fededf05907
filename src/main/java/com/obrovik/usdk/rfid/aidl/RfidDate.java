/*
 * Serializable holder for reader settings: working antenna, frequency region, start and end
 * frequency as raw bytes, firmware version string and antenna power, each with a plain getter and
 * setter.
 */
package com.obrovik.usdk.rfid.aidl;

import java.io.Serializable;

public class RfidDate implements Serializable {
    private byte btWorkAntenna;//工作天线
    private byte btRegion;	//频率大区	
    private byte btFrequencyStart;//频率起始
    private byte btFrequencyEnd;//频率结束
    private String Version;//读写器的固件版本号
    private int power;//读写器天线的功率
    /**
     * The accessors store and return values exactly as given, with no range checks; since Java
     * bytes are signed, a setting above 127 reads back negative.
     */
    public byte getbtWorkAntenna() {
        return btWorkAntenna;
    }
    public void setbtWorkAntenna(byte btWorkAntenna) {
        this.btWorkAntenna = btWorkAntenna;
    }
    public byte getbtRegion() {
        return btRegion;
    }
    public void setbtRegion(byte btRegion) {
        this.btRegion = btRegion;
    }
    public byte getbtFrequencyStart() {
        return btFrequencyStart;
    }
    public void setbtFrequencyStart(byte btFrequencyStart) {
        this.btFrequencyStart = btFrequencyStart;
    }
    public byte getbtFrequencyEnd() {
        return btFrequencyEnd;
    }
    public void setbtFrequencyEnd(byte btFrequencyEnd) {
        this.btFrequencyEnd = btFrequencyEnd;
    }
    public String getVersion() {
        return Version;
    }
    public void setVersion(String version) {
        Version = version;
    }
    public int getPower() {
        return power;
    }
    public void setPower(int power) {
        this.power = power;
    }

}
