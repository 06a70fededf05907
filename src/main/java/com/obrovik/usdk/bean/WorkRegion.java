/*
 * Holder for the reader's working region settings. Only band and countryCode have getters here.
 * The channel range, frequencies, region name and maximum power can be written through this class
 * but not read back through it.
 */
package com.obrovik.usdk.bean;

import com.obrovik.usdk.bean.enums.CountryCode;

/**
 * The reader's working region: band, channel range, frequencies, country and maximum power.
 */
public class WorkRegion {
    private int band;
    private int maxfre;
    private int minfre;
    private double minFreq;
    private double maxFreq;
    /**
     * region is a separate text field from countryCode, and nothing in this class keeps the two in
     * step.
     */
    private String region;
    private CountryCode countryCode;
    private int maxPower;

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public void setMaxfre(int maxfre) {
        this.maxfre = maxfre;
    }

    public void setMinfre(int minfre) {
        this.minfre = minfre;
    }

    public void setMinFreq(double minFreq) {
        this.minFreq = minFreq;
    }

    public void setMaxFreq(double maxFreq) {
        this.maxFreq = maxFreq;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }
}
