/*
 * Calls RfidManager methods by name through reflection. Each helper looks the method up with
 * getDeclaredMethod on the manager's runtime class, so it finds only methods declared in that
 * class, not inherited ones, and it matches by the exact parameter types used. The call goes to a
 * new instance made with newInstance, not to the manager object that was passed in, so that class
 * needs an accessible no-argument constructor. Every failure, such as a missing method, a failed
 * constructor or an exception thrown inside the call, is logged under the "invoke" tag and
 * swallowed. The boolean helpers then return false, and the void helpers just return.
 */
package com.obrovik.usdk.rfid.util;

import android.content.Context;

import com.obrovik.usdk.listener.InitListener;
import com.obrovik.usdk.rfid.RfidManager;
import com.obrovik.usdk.util.LogUtils;

import java.lang.reflect.Method;

public class DeclaredMethodUtils
{
    /**
     * RFID方法执行
     * @param manager
     * @param methodStr
     */
    public static boolean declaredMethod(RfidManager manager, String methodStr)
    {
        Method method = null;
        boolean result = false;

        try
        {
            Class aClass = manager.getClass();
            // Looks up a no-argument method only; a method that takes parameters is not found
            // here.
            method = aClass.getDeclaredMethod(methodStr);
            method.setAccessible(true);
            // The result is cast to Boolean, so a void method gives null; unboxing it throws, and
            // the catch turns that into false.
            result = (Boolean) method.invoke(aClass.newInstance());
        }
        catch (Exception e)
        {
            LogUtils.i("invoke", methodStr +"  Ex : " + e.getMessage());
        }

        return result;
    }

    public static boolean declaredMethodInit(RfidManager manager, String methodStr, InitListener listener)
    {
        Method method = null;
        boolean result = false;

        try {
            Class aClass = manager.getClass();
            if (listener == null) {
                method = aClass.getDeclaredMethod(methodStr);
            } else {
                // With a listener, the method must take exactly one InitListener parameter.
                method = aClass.getDeclaredMethod(methodStr, InitListener.class);
            }
            method.setAccessible(true);

            if (listener == null) {
                result = (Boolean) method.invoke(aClass.newInstance());
            } else {
                // The method's return value is ignored, and success here just means invoke
                // returned without throwing.
                method.invoke(aClass.newInstance(), listener);
                result = true;
            }
        }
        catch (Exception e)
        {
            LogUtils.i("invoke", methodStr +"  Ex : " + e.getMessage());
        }

        return result;
    }

    public static void declaredMethodBle(RfidManager manager, String methodStr, Context context, String bleAddress, InitListener listener)
    {
        Method method = null;

        try {
            Class aClass = manager.getClass();
            // Needs an exact (Context, String, InitListener) signature; bleAddress and listener
            // are passed through unchanged.
            method = aClass.getDeclaredMethod(methodStr, Context.class, String.class, InitListener.class);
            method.setAccessible(true);
            method.invoke(aClass.newInstance(), context, bleAddress, listener);
        }
        catch (Exception e)
        {
            LogUtils.i("invoke", methodStr +"  Ex : " + e.getMessage());
        }
    }

	public static void declaredMethodString(RfidManager manager, String methodStr,String para)
    {
        Method method = null;

        try {
            Class aClass = manager.getClass();
            // Looks up a method with a single String parameter; any return value is discarded.
            method = aClass.getDeclaredMethod(methodStr, String.class);
            method.setAccessible(true);
            method.invoke(aClass.newInstance(), para);
        }
        catch (Exception e)
        {
            LogUtils.i("invoke", methodStr +"  Ex : " + e.getMessage());
        }
    }
}
