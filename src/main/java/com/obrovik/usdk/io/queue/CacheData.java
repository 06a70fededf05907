/*
 * Static, process-wide store of strings keyed by int, shared by every caller through mapCache.
 * Each accessor catches and prints exceptions instead of throwing.
 */
package com.obrovik.usdk.io.queue;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * description：缓存数据
 */

public class CacheData {

    public static ConcurrentMap<Integer, String> mapCache = new ConcurrentHashMap<>();
    private static long lastTime  = 0;

    public static void remove(int key) {
        if(mapCache.containsKey(key)){
            try {
                mapCache.remove(key);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public static void add(int key,String content) {
        try {
            // ConcurrentHashMap rejects null, so a null content is printed as an exception and
            // nothing is stored.
            mapCache.put(key,content);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static boolean isContains(int key){
        try {
            return mapCache.containsKey(key);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public static String getContent(int key){
        try {
            // A missing key returns null from the map. The empty string is returned only if the
            // lookup throws.
            return mapCache.get(key);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }


    public static void clearMap(){
        try {
            mapCache.clear();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
