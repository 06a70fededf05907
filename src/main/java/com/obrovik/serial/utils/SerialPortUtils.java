/*
 * Opens a serial device through ApplicationPort in the same ways as SerialPortTool (a set path,
 * probing /dev/ttyUSB and /dev/ttyHSL nodes, or a caller's list) but starts no reader thread and
 * has no listener or timer. Callers read replies themselves from getInputStream. The send methods
 * check only that the output stream is set, which a successful open does and either close method
 * undoes.
 */
package com.obrovik.serial.utils;

import android.text.TextUtils;

import com.android.hw.SerialPort;
import com.obrovik.hwserial.ApplicationPort;
import com.obrovik.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * SerialPortUtils 串口工具类
 * 串口开启，串口读写
 */
public class SerialPortUtils {
    private final String TAG = SerialPortUtils.class.getSimpleName();
    /**串口路径*/
    protected String mPathName = null;
    /**串口速度*/
    protected int mSpeed = 9600;
    /**串口*/
    protected SerialPort mSerialPort;
    /**串口输出流*/
    protected OutputStream mOutputStream;
    /**串口输入流*/
    private InputStream mInputStream;
    /**应用串口实例*/
    protected ApplicationPort mApplication;
    /**是否关闭标识*/
    private boolean isClose = false;

    /**
     * Creates the ApplicationPort only; no port is opened here.
     */
    public SerialPortUtils() {
        mApplication = new ApplicationPort();
    }

    /**
     * An empty path makes the open methods probe for a device, and a speed below 1 becomes 9600
     * when opening.
     */
    public SerialPortUtils(String pathName, int speed) {
        mApplication = new ApplicationPort();
        mPathName = pathName;
        mSpeed = speed;
    }

    /**
     * 打开串口
     */
    public String open() {
        // Returns null on success or a Chinese error text by exception type;
        // InvalidParameterException is caught before its superclass IllegalArgumentException so it
        // gets its own message.
        try {
            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            if (TextUtils.isEmpty(mPathName)) {
                // Probes /dev/ttyUSB0 to /dev/ttyUSB9, then /dev/ttyHSL0 and /dev/ttyHSL1, keeping
                // the first node that is readable and writable.
                for (int i = 0; i < 10; i++) {
                    File uhfFile = new File("/dev/ttyUSB" + i);
                    if (uhfFile.canRead() && uhfFile.canWrite()) {
                        mPathName = "/dev/ttyUSB" + i;
                        LogHelper.e("SerialPort", "3 canRead() and  canWrite()   mPathName == " + mPathName);
                        break;
                    }
                }
                if (TextUtils.isEmpty(mPathName)) {
                    for (int i = 0; i < 2; i++) {
                        File uhfFile = new File("/dev/ttyHSL" + i);
                        if (uhfFile.canRead() && uhfFile.canWrite()) {
                            mPathName = "/dev/ttyHSL" + i;
                            LogHelper.e("SerialPort", "4 canRead() and  canWrite()   mPathName == " + mPathName);
                            break;
                        }
                    }
                }
            }
            // Nothing reads the input stream here, so incoming data waits until the caller reads
            // it.
            mSerialPort = mApplication.getSerialPort(mPathName, mSpeed);// 打开串口
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

        } catch (InvalidParameterException e) {
            e.printStackTrace();
            return "无效的串口参数";
        } catch (SecurityException e) {
            e.printStackTrace();
            return "无串口读写权限";//用户无读写权限
        } catch (IOException e) {
            e.printStackTrace();
            return "IO异常";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "串口参数不正确";
        } catch(Exception e){
            e.printStackTrace();
            return "异常";
        }

        return null;
    }

    /**
     * 开启串口
     */
    public int openSerialPort() {
        // Returns 0 on success, 1 to 4 by exception type, or -1 for any other exception; probes
        // /dev/ttyUSB0 to /dev/ttyUSB8 only, nine nodes.
        int returnValue = -1;
        try {
            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            if (TextUtils.isEmpty(mPathName)) {
                for (int i = 0; i < 9; i++) {
                    File uhfFile = new File("/dev/ttyUSB" + i);
                    if (uhfFile.canRead() && uhfFile.canWrite()) {
                        mPathName = "/dev/ttyUSB" + i;
                        LogHelper.e("SerialPort", "3 canRead() and  canWrite()   mPathName == " + mPathName);
                        break;
                    }
                }
                if (TextUtils.isEmpty(mPathName)) {
                    for (int i = 0; i < 2; i++) {
                        File uhfFile = new File("/dev/ttyHSL" + i);
                        if (uhfFile.canRead() && uhfFile.canWrite()) {
                            mPathName = "/dev/ttyHSL" + i;
                            LogHelper.e("SerialPort", "4 canRead() and  canWrite()   mPathName == " + mPathName);
                            break;
                        }
                    }
                }
            }
            mSerialPort = mApplication.getSerialPort(mPathName, mSpeed);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream =  mSerialPort.getInputStream();

            returnValue = 0;//获取串口成功
        } catch (InvalidParameterException e) {
            e.printStackTrace();
            returnValue = 1;//无效的串口参数
        } catch (SecurityException e) {
            e.printStackTrace();
            returnValue = 2;//无串口读写权限
        } catch (IOException e) {
            e.printStackTrace();
            returnValue = 3;//Io异常
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            returnValue = 4;//串口参数不正确
        } catch(Exception e){
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 从给定的串口列表中选取可读写的串口开启
     * @return 0:成功；2：无可用串口；7：串口列表为空
     */
    public int openSerialPort(List<String> pathNameList,int speed) {
        // The path is reset to "" first so an earlier path is never reused. Returns 7 for a null
        // or empty list, and 2 both when no entry is accessible and on a SecurityException.
        int returnValue = -1;
        try {
            mPathName = "";
            mSpeed = speed;

            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            if(pathNameList == null || pathNameList.size() == 0){
                return 7;
            }
            // Entries are tried in list order; the first readable and writable one is used, and an
            // entry that throws, such as a null one, is logged and skipped.
            for(int i = 0; i < pathNameList.size();i++){
                LogHelper.e(TAG,"item " + i + ":"+ pathNameList.get(i));
                try{
                    File uhfFile = new File(pathNameList.get(i));
                    if (uhfFile.canRead() && uhfFile.canWrite()) {
                        mPathName = pathNameList.get(i);
                        LogHelper.e("SerialPort", "3 canRead() and  canWrite()   mPathName == " + mPathName);
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(mPathName)) {
                return 2;
            }
            mSerialPort = mApplication.getSerialPort(mPathName, mSpeed);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream =  mSerialPort.getInputStream();

            returnValue = 0;//获取串口成功
        } catch (InvalidParameterException e) {
            e.printStackTrace();
            returnValue = 1;//无效的串口参数
        } catch (SecurityException e) {
            e.printStackTrace();
            returnValue = 2;//无串口读写权限
        } catch (IOException e) {
            e.printStackTrace();
            returnValue = 3;//Io异常
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            returnValue = 4;//串口参数不正确
        } catch(Exception e){
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 关闭串口并释放串口实例
     */
    public int closeSerial() {
        // Closes the port through mApplication and drops the port instance and its streams.
        // Returns 0, or -1 if closing throws.
        LogHelper.e("close", "closeSerial start");
        try {
            isClose = true;
            LogHelper.e("close", "closeSerialPort start");
            if(mApplication != null)
                mApplication.closeSerialPort();
            LogHelper.e("close", "closeSerialPort end");
            mSerialPort = null;
            mOutputStream = null;
            mInputStream = null;
            LogHelper.e("close", "close end");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 关闭串口并释放串口实例
     */
    public int close() {
        // Performs the same steps as closeSerial; because the streams are set to null, sends
        // afterwards return 5 or the "open first" text, and getInputStream returns null.
        LogHelper.e("close", "close start");
        try {
            isClose = true;
            LogHelper.e("close", "closeSerialPort start");
            if(mApplication != null)
                mApplication.closeSerialPort();
            LogHelper.e("close", "closeSerialPort end");
            mSerialPort = null;
            mOutputStream = null;
            mInputStream = null;
            LogHelper.e("close", "close end");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Unlike SerialPortTool, the gate is only the output stream, so writing works right after any
     * successful open. A len above SendBuff.length or below 0 throws uncaught exceptions from the
     * copy.
     */
    public String sendData(byte[] SendBuff,int len){
        if(mOutputStream != null){
            byte[] wBuff = new byte[len];
            System.arraycopy(SendBuff, 0, wBuff, 0, len);
            try {
                mOutputStream.write(wBuff);
                mOutputStream.flush();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return "发送串口数据失败：" + e.getMessage();
            }
        }else {
            return "请先打开串口";
        }
    }

    /**
     * 串口数据发送
     * @return 0:发送成功；5：串口未打开；6：串口数据发送失败
     */
    public int sendBuffData(byte[] SendBuff, int len){
        // Stays 5 when no port is open.
        int returnValue = 5;
        if (mOutputStream != null) {
            byte[] wBuff = new byte[len];
            System.arraycopy(SendBuff, 0, wBuff, 0, len);
            try {
                mOutputStream.write(wBuff);
                mOutputStream.flush();
                returnValue = 0;//发送成功
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.e(TAG, "sendBuffData ee:" + e.toString());
                returnValue = 6;//发送数据失败
            }
        }
        return returnValue;
    }

    /**
     * 串口数据发送
     * @return 0:发送成功；5：串口未打开；6：串口数据发送失败
     */
    public int sendBuffData(byte[] SendBuff, int len,int timeOut){
        // Same checks, copy and return codes as the two-argument form.
        int returnValue = 5;
        if (mOutputStream != null) {
            byte[] wBuff = new byte[len];
            System.arraycopy(SendBuff, 0, wBuff, 0, len);
            try {
                mOutputStream.write(wBuff);
                mOutputStream.flush();
                returnValue = 0;//发送成功
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.e(TAG, "sendBuffData ee:" + e.toString());
                returnValue = 6;//发送数据失败
            }
        }
        return returnValue;
    }

    /**获取输入流*/
    public InputStream getInputStream() {
        // Null before any open and after a close; reads on it are left entirely to the caller.
        return mInputStream;
    }

    /**获取输出流*/
    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    /**获取当前使用波特率*/
    public int getCurrentSpeed(){
        return mSpeed;
    }
    /**获取当前使用串口*/
    public String getPathName(){
        return mPathName;
    }
}
