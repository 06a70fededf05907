/*
 * Maps small integer band numbers to channel-index and frequency ranges, and maps three-letter
 * country codes to a country name and to a region description written as brace-delimited text.
 * readLine turns one such description into a RegionInfo by pulling out its name, region_enum and
 * max_power_dbm lines, so the usual path is GetRegionInformation(code) then readLine(text). The
 * only shared state is the static country map, which stays empty until initHashMap is called;
 * GetFrequencyBand returns that same live map. formatDouble2 is a standalone two-decimal rounding
 * helper.
 */
package com.obrovik.usdk.rfid.util;

import android.text.TextUtils;

import com.obrovik.usdk.bean.FBInfo;
import com.obrovik.usdk.bean.RegionInfo;
import com.obrovik.usdk.util.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Holds only static members and no instance state; every method is reached through the class.
 */
public class FBCalculationUtils {
    /**
     * Log tag used by readLine when it reports a parse failure.
     */
    private static final String TAG = FBCalculationUtils.class.getSimpleName();
    /**
     * Shared by all callers and empty at class load. It is filled only by initHashMap, so a lookup
     * made before that call finds nothing.
     */
    private static HashMap<String,String> hashMap = new HashMap<>();


    /**
     * Finds the channel range and frequency range of a frequency band.
     * Unsupported bands get -1 as channel range.
     */

    public static FBInfo getfb(int band){
        // A new FBInfo is built on every call, so callers may change the returned object without
        // affecting later lookups.
        FBInfo fbInfo = new FBInfo();
        // Each branch sets minfre and maxfre, which read as the first and last channel index.
        // minFreq and maxFreq are set only for bands that have a frequency span, so other bands
        // keep whatever FBInfo starts with.
        if(band == 0){
            // Band 0 has the widest span. Indices 0..60 cover 840 to 960, which is 120 over 60
            // steps, or 2 per step if the channels are evenly spaced.
            fbInfo.minfre = 0;
            fbInfo.maxfre = 60;
            fbInfo.minFreq = 840;
            fbInfo.maxFreq = 960;
        }else if(band == 1){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 19;
            // Band 1 gives 20 indices (0..19) from 920.125 to 924.875. The span is 4.75, which is
            // 0.25 per step over 19 steps.
            fbInfo.minFreq = 920.125;
            fbInfo.maxFreq = 924.875;
        }else if(band == 2){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 49;
            // Band 2 gives indices 0..49 over 902.75 to 927.25, a span of 24.5 across 49 steps, or
            // 0.5 each. Band 21 uses the same end frequencies but stops at index 34.
            fbInfo.minFreq = 902.75;
            fbInfo.maxFreq = 927.25;
        }else if(band == 3){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 5;
            fbInfo.minFreq = 917.3;
            fbInfo.maxFreq = 920.3;
        }else if(band == 4){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 14;
            fbInfo.minFreq = 865.1;
            fbInfo.maxFreq = 867.9;
        }else if(band == 5){
            // Band 5 gets a single index, 0, but no frequencies, so its minFreq and maxFreq keep
            // FBInfo's initial values.
            fbInfo.minfre = 0;
            fbInfo.maxfre = 0;
        }else if(band == 6){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 6;
            fbInfo.minFreq = 868;
            fbInfo.maxFreq = 868.6;
        }else if(band == 7){
            // A -1 in both index fields marks a band with no channel range. Bands 7, 10, 11, 13,
            // 14, 15 and 20 take this path, as does any number not listed. Callers should test for
            // -1 before using the frequencies.
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 8){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 19;
            fbInfo.minFreq = 840.125;
            fbInfo.maxFreq = 844.875;
        }else if(band == 9){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 865.7;
            fbInfo.maxFreq = 867.5;
        }else if(band == 10){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 11){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 12){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 52;
            // Band 12 spans 902 to 928 over indices 0..52, which is 26 across 52 steps, or 0.5
            // each.
            fbInfo.minFreq = 902;
            fbInfo.maxFreq = 928;
        }else if(band == 13){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 14){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 15){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 16){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 9;
            fbInfo.minFreq = 920.25;
            fbInfo.maxFreq = 924.75;
        }else if(band == 17){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 13;
            fbInfo.minFreq = 920.75;
            fbInfo.maxFreq = 927.25;
        }else if(band == 18){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 2;
            fbInfo.minFreq = 916.3;
            // The long decimals here and in bands 33 and 34 are stored exactly as written. Passed
            // through formatDouble2, 918.6999999999999 becomes 918.7.
            fbInfo.maxFreq = 918.6999999999999;
        }else if(band == 19){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 7;
            fbInfo.minFreq = 919.25;
            fbInfo.maxFreq = 922.75;
        }else if(band == 20){
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }else if(band == 21){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 34;
            fbInfo.minFreq = 902.75;
            fbInfo.maxFreq = 927.25;
        }else if(band == 22){
            // Bands 16, 22, 23 and 24 return identical values: indices 0..9 over 920.25 to 924.75.
            fbInfo.minfre = 0;
            fbInfo.maxfre = 9;
            fbInfo.minFreq = 920.25;
            fbInfo.maxFreq = 924.75;
        }else if(band == 23){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 9;
            fbInfo.minFreq = 920.25;
            fbInfo.maxFreq = 924.75;
        }else if(band == 24){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 9;
            fbInfo.minFreq = 920.25;
            fbInfo.maxFreq = 924.75;
        }else if(band == 25){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 865.1;
            fbInfo.maxFreq = 866.9;
        }else if(band == 26){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 22;
            fbInfo.minFreq = 916.25;
            fbInfo.maxFreq = 927.25;
        }else if(band == 27){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 7;
            fbInfo.minFreq = 918.75;
            fbInfo.maxFreq = 922.25;
        }else if(band == 28){
            // Band 28 is a single channel. The index range is 0..0, and the minimum and maximum
            // frequency are the same value, 916.25.
            fbInfo.minfre = 0;
            fbInfo.maxfre = 0;
            fbInfo.minFreq = 916.25;
            fbInfo.maxFreq = 916.25;
        }else if(band == 29){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 917.25;
            fbInfo.maxFreq = 918.75;
        }else if(band == 30){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 9;
            fbInfo.minFreq = 922.25;
            fbInfo.maxFreq = 926.75;
        }else if(band == 31){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 916.8;
            fbInfo.maxFreq = 920.4;
        }else if(band == 32){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 22;
            fbInfo.minFreq = 916.25;
            fbInfo.maxFreq = 927.25;
        }else if(band == 33){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 916.2;
            fbInfo.maxFreq = 919.8000000000001;
        }else if(band == 34){
            fbInfo.minfre = 0;
            // Band 34 runs indices 0..16 over 915.6 to about 918.8, a span of 3.2 across 16 steps,
            // or 0.2 each.
            fbInfo.maxfre = 16;
            fbInfo.minFreq = 915.6;
            fbInfo.maxFreq = 918.8000000000001;
        }else if(band == 35){
            fbInfo.minfre = 0;
            fbInfo.maxfre = 3;
            fbInfo.minFreq = 918.25;
            fbInfo.maxFreq = 919.75;
        } else {
            // Any band outside the listed numbers, including negatives and values above 35, falls
            // through to the same -1 marker as the unsupported bands above.
            fbInfo.minfre = -1;
            fbInfo.maxfre = -1;
        }
        // The method never returns null; an unsupported band is signalled only through the -1
        // index fields.
        return fbInfo;
    }



    /**
     * Fills the map of country codes to country names
     */
    public static void initHashMap(){
        // Clearing first means the map ends up holding exactly the entries below. This also drops
        // any entries a caller added through the map returned by GetFrequencyBand.
        hashMap.clear();
        hashMap.put("ALB","Albania");
        hashMap.put("ARG","Argentina");
        hashMap.put("ARM","Armenia");
        hashMap.put("AUT","Austria");
        hashMap.put("AZE","Azerbaijan");
        hashMap.put("BLR","Belarus");
        hashMap.put("BEL","Belgium");
        hashMap.put("BIH","Bosnia and Herzegovina");
        hashMap.put("BRA","Brazil");
        hashMap.put("BUL","Bulgaria");
        hashMap.put("CAN","Canada");
        hashMap.put("CHI","Chile");
        hashMap.put("CHN","China");
        hashMap.put("COL","Colombia");
        hashMap.put("CRC","Costa Rica");
        hashMap.put("CRO","Croatia");
        hashMap.put("CYP","Cyprus");
        hashMap.put("CZE","Czech Republic");
        hashMap.put("DEN","Denmark");
        hashMap.put("DOM","Dominican Republic");
        hashMap.put("EST","Estonia");
        hashMap.put("FIN","Finland");
        hashMap.put("FRA","France");
        hashMap.put("GER","Germany");
        hashMap.put("GRE","Greece");
        hashMap.put("HUN","Hungary");
        hashMap.put("ISL","Iceland");
        hashMap.put("IRI","Iran, Islamic Rep.");
        hashMap.put("ITA","Italy");
        hashMap.put("KOR","Korea, Rep.");
        hashMap.put("LIE","Liechtenstein");
        hashMap.put("LTU","Lithuania");
        hashMap.put("LUX","Luxembourg");
        hashMap.put("MKD","Macedonia, FYR");
        hashMap.put("MLT","Malta");
        hashMap.put("MEX","Mexico");
        hashMap.put("MDA","Moldova");
        hashMap.put("NED","Netherlands");
        hashMap.put("NZL","New Zealand");
        hashMap.put("NGR","Nigeria");
        hashMap.put("NOR","Norway");
        hashMap.put("PAN","Panama");
        hashMap.put("PER","Peru");
        hashMap.put("POL","Poland");
        hashMap.put("POR","Portugal");
        hashMap.put("ROM","Romania");
        hashMap.put("RUS","Russian Federation");
        hashMap.put("KSA","Saudi Arabia");
        // "USA" is put again further down. The later put replaces this value, so after initHashMap
        // the map holds "United States" for "USA".
        hashMap.put("USA","America");
        hashMap.put("SVK","Slovak Republic");
        hashMap.put("SLO","Slovenia");
        hashMap.put("RSA","South Africa");
        hashMap.put("ESP","Spain");
        hashMap.put("SWE","Sweden");
        hashMap.put("SUI","Switzerland");
        hashMap.put("HKG","Hong Kong");
        hashMap.put("THA","Thailand");
        hashMap.put("TUN","Tunisia");
        hashMap.put("TUR","Turkey");
        hashMap.put("UAE","United Arab Emirates");
        hashMap.put("GBR","United Kingdom");
        hashMap.put("USA","United States");
        hashMap.put("URU","Uruguay");
        hashMap.put("VEN","Venezuela, RB");
        hashMap.put("UKR","Ukraine");
        hashMap.put("MAS","Malaysia");
        hashMap.put("SIN","Singapore");
        hashMap.put("AUS","Australia");
        hashMap.put("IND","India");
        hashMap.put("VIE","Vietnam");
        hashMap.put("ISR","Israel");
        hashMap.put("INA","Indonesia");
        hashMap.put("JPN","Japan");
        hashMap.put("PHI","Philippines");
    }


    /**
     * Returns the static map itself rather than a copy, so changes made by a caller are visible to
     * every other caller. The map is empty unless initHashMap has run.
     */
    public static HashMap<String,String> GetFrequencyBand(){
        return hashMap;
    }



    /**
     * Parses name, region_enum and max_power_dbm of the first region in a
     * region description; returns null if any of them is missing.
     */
    public static RegionInfo readLine(String content) {
        // Content is read line by line through a UTF-8 reader. A null content throws here, before
        // the try block, so the exception reaches the caller instead of being logged.
        InputStream inputStream = new ByteArrayInputStream(content.getBytes(Charset.forName("utf8")));
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf8")));

        // These values act as "not found" markers. A genuine region_enum or max_power_dbm of -1 in
        // the text would be treated as missing.
        String name = null;
        int region_enum = -1;
        int max_power_dbm = -1;
        try {
            String line;
            // Stops at end of input or at the first max_power_dbm line. With multi-region text
            // such as the China description, only the first region's fields are read.
            while ((line = br.readLine())!=null) {
                // Blank and whitespace-only lines are skipped, and so is every line that mentions
                // none of the three keys, such as the brace lines and the regulatory_timers block.
                if(!line.trim().equals("") ) {
                    // The name test runs first. A line containing both ".name" and one of the
                    // other keys would be handled only as a name.
                    if(line.contains(".name")){
                        // The value is stripped of every space, the key, quotes, '=' and ','. For
                        // example, .name = " China-1", becomes China-1. Inner spaces are removed
                        // as well, so " South Africa" becomes SouthAfrica.
                        name = line.replaceAll(" ","").replace(".name","").replaceAll("\"","").replace("=","").replace(",","");
                    }else if(line.contains(".region_enum")){
                        // The same stripping applies here. For example, .region_enum = 1, reduces
                        // to "1" and parses to 1. Any other leftover character makes parseInt
                        // throw, and that exception is caught below.
                        String region_enumStr = line.replaceAll(" ","").replace(".region_enum","").replace("=","").replace(",","");
                        region_enum = Integer.parseInt(region_enumStr) ;
                    }else if(line.contains(".max_power_dbm")){
                        String max_power_dbmStr = line.replaceAll(" ","").replace(".max_power_dbm","").replace("=","").replace(",","");
                        // The break makes max_power_dbm the closing field of a region. A name or
                        // region_enum appearing after it in the same text is never read.
                        max_power_dbm = Integer.parseInt(max_power_dbmStr);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure only logs. Values already found are kept and the remaining ones stay
            // at their markers, so the check below turns a failure into a null result.
            e.printStackTrace();
            LogUtils.v(TAG,"readLine():   Exception == " + e.getMessage());
        }
        // Null or empty name, or either number still at -1, yields null. For example, an empty
        // content string returns null because no line is ever matched.
        if(TextUtils.isEmpty(name) || region_enum == -1 || max_power_dbm == -1 ){
            return null;
        }else {
            // Reached only when all three fields were found. The parsed values are copied into a
            // new RegionInfo for the caller.
            RegionInfo regionInfo = new RegionInfo();
            regionInfo.name = name;
            regionInfo.region_enum = region_enum;
            regionInfo.max_power_dbm = max_power_dbm;
            return regionInfo;
        }
    }
    /**
     * Rounds to two decimal places with ties rounded up in magnitude. For example,
     * 918.6999999999999 becomes 918.70, returned as 918.7.
     */
    public static double formatDouble2(double value){
        // new BigDecimal(double) uses the exact binary value of the double, so a decimal tie that
        // the double holds slightly low rounds down. For example, 2.675 is stored just under
        // 2.675, so it gives 2.67.
        BigDecimal rounded = new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();
    }



    /**
     * Returns the region description for a country code, or null if the code is unknown.
     */
    public static String GetRegionInformation(String CNTY){
        // Codes are compared with case-sensitive equals, so "chn" finds no branch. A null code
        // throws immediately.
        if(CNTY.equals("CHN")){
            // Describes two regions in one string. readLine stops at the first max_power_dbm, so
            // parsing this text yields China-1 with region_enum 1 and max power 30. The second
            // block is never read.
            String   value= "{\n" +
                    "     .name                  = \" China-1\",\n" +
                    "     .region_enum           = 1,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 1800,\n" +
                    "        .extended           = 1980,\n" +
                    "        .regulatory         = 2000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "},\n" +
                    "{\n" +
                    "     .name                  = \" China-2\",\n" +
                    "     .region_enum           = 8\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 1800,\n" +
                    "        .extended           = 1980,\n" +
                    "        .regulatory         = 2000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            // Each branch returns a new text block for its code. None of the text is cached or
            // read from the static map.
            return value;
        }else if(CNTY.equals("USA")
                || CNTY.equals("ARG")
                || CNTY.equals("CAN")
                || CNTY.equals("CHI")
                || CNTY.equals("COL")
                || CNTY.equals("CRC")
                || CNTY.equals("DOM")
                || CNTY.equals("MEX")
                || CNTY.equals("PAN")
                || CNTY.equals("VEN")){
            // These codes share one description, so readLine gives each of them the name FCC,
            // region_enum 2 and max power 30.
            String   value= "{\n" +
                    "     .name                  = \" FCC\",\n" +
                    "     .region_enum           = 2,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("KOR")){
            // Through readLine this gives name KOREA, region_enum 3 and max_power_dbm 30. The
            // regulatory_timers numbers are never parsed.
            String   value= "{\n" +
                    "     .name                  = \" KOREA\",\n" +
                    "     .region_enum           = 3,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("UKR")){
            String   value= "{\n" +
                    "     .name                  = \" Ukraine\",\n" +
                    "     .region_enum           = 6,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("HKG")){
            String   value= "{\n" +
                    "     .name                  = \" HK\",\n" +
                    "     .region_enum           = 16,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("TAIWAN")){
            // "TAIWAN" is matched here even though initHashMap stores no such key. A caller that
            // only offers codes from the map would never reach this branch.
            String   value= "{\n" +
                    "     .name                  = \"TAIWAN\",\n" +
                    "     .region_enum           = 17,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("MAS")){
            String   value= "{\n" +
                    "     .name                  = \" Malaysia\",\n" +
                    "     .region_enum           = 19,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("BRA")){
            String   value= "{\n" +
                    "     .name                  = \" Brazil\",\n" +
                    "     .region_enum           = 21,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("THA")){
            String   value= "{\n" +
                    "     .name                  = \" Thailand\",\n" +
                    "     .region_enum           = 22,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("SIN")){
            String   value= "{\n" +
                    "     .name                  = \" Singapore\",\n" +
                    "     .region_enum           = 23,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("AUS")){
            String   value= "{\n" +
                    "     .name                  = \" Australia\",\n" +
                    "     .region_enum           = 24,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("IND")){
            // India is one of the codes with 3800/3980/4000 timer values, along with Japan,
            // Russia, the Philippines and the ETSI group. China uses 1800/1980/2000 and the rest
            // use 200/380/400. readLine ignores all of these timer values.
            String   value= "{\n" +
                    "     .name                  = \" India\",\n" +
                    "     .region_enum           = 25,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 3800,\n" +
                    "        .extended           = 3980,\n" +
                    "        .regulatory         = 4000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("URU")){
            String   value= "{\n" +
                    "     .name                  = \" Uruguay\",\n" +
                    "     .region_enum           = 26,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("VIE")){
            String   value= "{\n" +
                    "     .name                  = \" Vietnam\",\n" +
                    "     .region_enum           = 27,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("ISR")){
            String   value= "{\n" +
                    "     .name                  = \" Israel\",\n" +
                    "     .region_enum           = 28,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("INA")){
            String   value= "{\n" +
                    "     .name                  = \" Indonesia\",\n" +
                    "     .region_enum           = 29,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("NZL")){
            // The underscore survives readLine's stripping, so the parsed name is New_zealand.
            String   value= "{\n" +
                    "     .name                  = \" New_zealand\",\n" +
                    "     .region_enum           = 30,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("JPN")){
            String   value= "{\n" +
                    "     .name                  = \" Japan\",\n" +
                    "     .region_enum           = 31,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 3800,\n" +
                    "        .extended           = 3980,\n" +
                    "        .regulatory         = 4000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("PER")){
            String   value= "{\n" +
                    "     .name                  = \" Peru\",\n" +
                    "     .region_enum           = 32,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("RUS")){
            String   value= "{\n" +
                    "     .name                  = \" Russia\",\n" +
                    "     .region_enum           = 33,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 3800,\n" +
                    "        .extended           = 3980,\n" +
                    "        .regulatory         = 4000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("RSA")){
            // readLine removes the inner space, so the parsed name for this code is SouthAfrica.
            String   value= "{\n" +
                    "     .name                  = \" South Africa\",\n" +
                    "     .region_enum           = 34,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 200,\n" +
                    "        .extended           = 380,\n" +
                    "        .regulatory         = 400,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("PHI")){
            String   value= "{\n" +
                    "     .name                  = \" Philippines\",\n" +
                    "     .region_enum           = 35,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 3800,\n" +
                    "        .extended           = 3980,\n" +
                    "        .regulatory         = 4000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else if(CNTY.equals("ALB")
                || CNTY.equals("ARM")
                || CNTY.equals("AUT")
                || CNTY.equals("AZE")
                || CNTY.equals("BLR")
                || CNTY.equals("BEL")
                || CNTY.equals("BIH")
                || CNTY.equals("BUL")
                || CNTY.equals("CRO")
                || CNTY.equals("CYP")
                || CNTY.equals("CZE")
                || CNTY.equals("DEN")
                || CNTY.equals("EST")
                || CNTY.equals("FIN")
                || CNTY.equals("FRA")
                || CNTY.equals("GER")
                || CNTY.equals("ITA")
                || CNTY.equals("LIE")
                || CNTY.equals("LTU")
                || CNTY.equals("LUX")
                || CNTY.equals("GRE")
                || CNTY.equals("HUN")
                || CNTY.equals("ISL")
                || CNTY.equals("IRI")
                || CNTY.equals("MKD")
                || CNTY.equals("MLT")
                || CNTY.equals("MDA")
                || CNTY.equals("NED")
                || CNTY.equals("NGR")
                || CNTY.equals("NOR")
                || CNTY.equals("POL")
                || CNTY.equals("POR")
                || CNTY.equals("ROM")
                || CNTY.equals("KSA")
                || CNTY.equals("SVK")
                || CNTY.equals("SLO")
                || CNTY.equals("ESP")
                || CNTY.equals("SWE")
                || CNTY.equals("SUI")
                || CNTY.equals("TUN")
                || CNTY.equals("TUR")
                || CNTY.equals("UAE")
                || CNTY.equals("GBR")){
            // Every code in this list shares the ETSI description, which parses to region_enum 9
            // and max power 30. With the earlier branches, this covers every key that initHashMap
            // stores.
            String   value= "{\n" +
                    "     .name                  = \" ETSI\",\n" +
                    "     .region_enum           = 9,\n" +
                    "     .regulatory_timers     =\n" +
                    "     {\n" +
                    "        .nominal            = 3800,\n" +
                    "        .extended           = 3980,\n" +
                    "        .regulatory         = 4000,\n" +
                    "     },\n" +
                    "    .max_power_dbm         = 30,\n" +
                    "}";
            return value;
        }else{
            // Any other code gives null, and passing that null to readLine throws. Callers should
            // check the result first.
            return null;
        }
    }



}
