/*
 * Returns the negation of TextUtils.isEmpty: true only for a non-null, non-empty string.
 */
package com.milerio.demo.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str){
        if (TextUtils.isEmpty(str)){
            return false;
        }
        return  true;
    }
}
