/*
 * Opens a serial device through ApplicationPort, either at a set path or by probing /dev/ttyUSB
 * and /dev/ttyHSL nodes for read and write access, then starts a ReadThread that reads the input
 * stream and posts each chunk of bytes to a main-looper Handler, which hands it to the
 * SerialPortListener's onReceive. The same Handler carries the delayed timeout message from
 * startTimer, which ends in onFail unless cancelTimer removes it first. The send methods write
 * only while the reader thread is alive, so an open method must succeed first. The Handler is
 * created only in the constructors, so once closeSerial, close or removeTimerCallbacks nulls it,
 * received bytes are no longer delivered and startTimer does nothing.
 */
package com.obrovik.serial.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.hw.SerialPort;
import com.obrovik.hwserial.ApplicationPort;
import com.obrovik.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * SerialPortTool 串口工具类
 * 串口开启，串口读写
 */
public class SerialPortTool {
    private final String TAG = SerialPortTool.class.getSimpleName();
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
    /**串口监听*/
    protected SerialPortListener mPortListener;
    /**
     * The what code of the timeout message; it differs from 0, the code for received data, so
     * removeMessages with this code cancels only pending timeouts and leaves queued data alone.
     */
    private final int TimerMessageWhat = 1000;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread; the close methods
     * set it to null.
     */
    private SerialPortHandler mHandler;
    /**线程流读取*/
    private ReadThread mReadThread;
    /**是否关闭标识*/
    private boolean isClose = false;

    /**
     * Creates the ApplicationPort that later opens and closes the device, and the main-looper
     * Handler; no port is opened here.
     */
    public SerialPortTool() {
        mApplication = new ApplicationPort();
        if (mHandler == null) {
            mHandler = new SerialPortHandler(SerialPortTool.this, Looper.getMainLooper());
        }
    }

    /**
     * An empty path makes the open methods probe for a device, and a speed below 1 becomes 9600
     * when opening.
     */
    public SerialPortTool(String pathName, int speed) {
        mApplication = new ApplicationPort();
        mPathName = pathName;
        mSpeed = speed;
        if (mHandler == null) {
            mHandler = new SerialPortHandler(SerialPortTool.this, Looper.getMainLooper());
        }
    }

    /**
     * Holds the tool only weakly, so a pending message such as a long timeout does not keep a
     * discarded tool alive; messages that arrive after it is collected are dropped.
     */
    private static class SerialPortHandler extends Handler {
        private WeakReference<SerialPortTool> mSerialPortToolWR;

        public SerialPortHandler(SerialPortTool mSerialPortTool, Looper looper) {
            super(looper);
            mSerialPortToolWR = new WeakReference<>(mSerialPortTool);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mSerialPortToolWR.get() != null) {
                mSerialPortToolWR.get().onHandleMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread; what 0 carries a byte array sized to exactly the bytes one read
     * returned, and TimerMessageWhat reports a timeout as onFail with code "15". Messages with any
     * other what value are ignored.
     */
    private void onHandleMessage(Message msg) {
        switch (msg.what){
            case 0:
                LogHelper.i(TAG, "RfidReaderMange onReceive start ??????");
                if(mPortListener != null){
                    byte[] data = (byte[]) msg.obj;
                    mPortListener.onReceive(data);
                }
                break;
            case TimerMessageWhat:
                LogHelper.v(TAG, "RfidReaderMange Time Out ??????");
                if(mPortListener != null){
                    mPortListener.onFail("15", "Time out");
                }else {
                    LogHelper.e(TAG,"mPortListener is Null");
                }
                break;

        }
    }
    /**
     * 串口监听
     */
    public void setOnListener(SerialPortListener listener){
        // The listener may be set before or after opening; while it is null, received data is
        // dropped and a timeout is only logged.
        mPortListener = listener;
    }

    /**
     * 打开串口
     */
    public String open() {
        // Returns null on success or a Chinese error text chosen by the exception type.
        // InvalidParameterException is a subclass of IllegalArgumentException, so it has to be
        // caught first to get its own message.
        try {
            // A speed of 0 or below falls back to 9600.
            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            if (TextUtils.isEmpty(mPathName)) {
                // Probes /dev/ttyUSB0 to /dev/ttyUSB9 in order and keeps the first node that is
                // both readable and writable; if only ttyUSB2 passes, mPathName becomes
                // "/dev/ttyUSB2".
                for (int i = 0; i < 10; i++) {
                    File uhfFile = new File("/dev/ttyUSB" + i);
                    if (uhfFile.canRead() && uhfFile.canWrite()) {
                        mPathName = "/dev/ttyUSB" + i;
                        LogHelper.e("SerialPort", "3 canRead() and  canWrite()   mPathName == " + mPathName);
                        break;
                    }
                }
                // Tries /dev/ttyHSL0 and /dev/ttyHSL1 only when no USB node passed.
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
            // If no node passed, the empty path is still handed on, and any exception that follows
            // is mapped by the catches below.
            mSerialPort = mApplication.getSerialPort(mPathName, mSpeed);// 打开串口
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

            // Every successful open ends any earlier reader thread and starts a new one. The send
            // methods take a live reader as the sign that the port is open.
            if(mReadThread != null)
                mReadThread.interrupt();
            mReadThread = new ReadThread();
            mReadThread.start();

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
     * 开启串口并启动读取线程
     */
    public int openSerialPort() {
        // Same steps as open, but the result is a code: 0 on success, 1 to 4 by exception type,
        // and -1 for any other exception.
        int returnValue = -1;
        try {
            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            if (TextUtils.isEmpty(mPathName)) {
                // Probes /dev/ttyUSB0 to /dev/ttyUSB8, nine nodes, one fewer than open.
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

            if(mReadThread != null)
                mReadThread.interrupt();
            mReadThread = new ReadThread();
            mReadThread.start();

            // Set only after the reader has started, so a throw anywhere above leaves either a
            // specific code or -1.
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
     * 从给定的串口列表中选取可读写的串口开启，并启动读取线程
     * @return 0:成功；2：无可用串口；7：串口列表为空
     */
    public int openSerialPort(List<String> pathNameList,int speed) {
        // Resets the path to "" on each call so an earlier path is never reused. Code 2 is
        // returned both when no entry is accessible and on a SecurityException.
        int returnValue = -1;
        try {
            mPathName = "";
            mSpeed = speed;

            if (mSpeed < 1) {
                mSpeed = 9600;
            }
            // A null or empty list returns 7 before anything is opened, although the speed has
            // already been stored.
            if(pathNameList == null || pathNameList.size() == 0){
                return 7;
            }
            // Entries are tried in list order and the first readable and writable one wins; for
            // ["/dev/ttyS1", "/dev/ttyUSB0"] with only the second accessible, "/dev/ttyUSB0" is
            // chosen. An entry that throws, such as a null one, is logged and skipped.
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

            if(mReadThread != null)
                mReadThread.interrupt();
            mReadThread = new ReadThread();
            mReadThread.start();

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
        // Sets isClose and interrupts the reader so the read loop stops at its next check, closes
        // the device, then removes every pending message, timeouts included, and drops the
        // Handler. The listener is kept; sends are refused afterwards because mReadThread is null.
        // Returns 0, or -1 if any step throws.
        LogHelper.e("close", "closeSerial start");
        try {
            isClose = true;
            if(mReadThread != null){
                mReadThread.interrupt();
            }
            LogHelper.e("close", "closeSerialPort start");
            if(mApplication != null)
                mApplication.closeSerialPort();
            LogHelper.e("close", "closeSerialPort end");
            mSerialPort = null;
            mReadThread = null;
            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            LogHelper.e("close", "close end");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 关闭串口并释放串口实例和各监听器实例
     */
    public int close() {
        // Does the same as closeSerial and also drops the listener, so nothing is reported to it
        // afterwards.
        LogHelper.e("close", "close start");
        try {
            isClose = true;
            if(mReadThread != null){
                mReadThread.interrupt();
            }
            LogHelper.e("close", "closeSerialPort start");
            if(mApplication != null)
                mApplication.closeSerialPort();
            LogHelper.e("close", "closeSerialPort end");
            mPortListener = null;
            mSerialPort = null;
            mReadThread = null;
            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            LogHelper.e("close", "close end");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Copies the first len bytes of SendBuff and writes them; returns null on success or an error
     * text. A len above SendBuff.length makes System.arraycopy throw, and a negative len throws
     * when the array is created; neither is caught here.
     */
    public String sendData(byte[] SendBuff,int len){
        if(mReadThread != null && mReadThread.isAlive()){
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
     * @return 0:发送成功；5：串口读取线程未运行；6：串口数据发送失败
     */
    public int sendBuffData(byte[] SendBuff, int len){
        // Stays 5 when the reader thread is missing or has ended.
        int returnValue = 5;
        if (mReadThread != null && mReadThread.isAlive()) {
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
     * @return 0:发送成功；5：串口读取线程未运行；6：串口数据发送失败
     */
    public int sendBuffData(byte[] SendBuff, int len,int timeOut){
        // Same checks, copy and return codes as the two-argument form; a timeout callback comes
        // only from a separate startTimer call.
        int returnValue = 5;
        if (mReadThread != null && mReadThread.isAlive()) {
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
     * 读取线程
     */
    protected class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Reset here so that a reopen after a close loops again.
            isClose = false;
            while (!isInterrupted() && !isClose) {
                try {
                    // A single read fills at most 1026 bytes, so a longer reply reaches onReceive
                    // as several calls.
                    byte[] buffer = new byte[1026];
                    // A null stream ends the thread, after which isAlive is false and sends are
                    // refused.
                    if (mInputStream == null) return;
                    int size = mInputStream.read(buffer);
                    // A read of 0 bytes, end of stream (-1) or a null Handler leads to a 100 ms
                    // sleep and another try.
                    if (size > 0 && null != mHandler) {
                        // Trimmed to the bytes read, e.g. a 7-byte read gives a 7-byte array; a
                        // fresh array each pass keeps the main thread from seeing data that a
                        // later read overwrites.
                        byte[] resultByte = new byte[size];
                        System.arraycopy(buffer,0,resultByte,0,size);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = resultByte;
                        mHandler.sendMessage(message);
                    }else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep becomes a RuntimeException, which the
                            // outer catch turns into the end of the thread; this is how an idle
                            // reader stops on close.
                            throw new RuntimeException(e);
                        }
                    }
                } catch (Exception e) {
                    // Any read failure ends the thread for good, and sends then report the port as
                    // not open until it is reopened.
                    e.printStackTrace();
                    LogHelper.e(TAG, "ReadThread ee:" + e.toString());
                    return;
                }
            }
        }
    }

    /**
     * 开启超时定时器（单位：秒）
     */
    public void startTimer(int timeOut) {
        // The delay is timeOut seconds in milliseconds, e.g. 5 gives 5000 ms. Each call queues its
        // own message, so two calls without cancelTimer fire onFail twice; received data does not
        // cancel the timer.
        LogHelper.e(TAG, "startTimer" + timeOut);
        if(mHandler != null)
            mHandler.sendEmptyMessageDelayed(TimerMessageWhat, timeOut * 1000);
    }

    /**
     * 取消超时定时器
     */
    public void cancelTimer() {
        // Removes every pending timeout message at once.
        LogHelper.e(TAG, "cancelTimer");
        if(mHandler != null)
            mHandler.removeMessages(TimerMessageWhat);
    }

    /**
     * 移除定时器和线程
     */
    public void removeTimerCallbacks(){
        // Stops the reader and drops the Handler but does not close the device through
        // ApplicationPort, so the port stays open.
        LogHelper.w(TAG,"removeTimerCallbacks");
        try{
            isClose = true;
            if(mHandler != null){
                mHandler.removeMessages(TimerMessageWhat);
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if(mReadThread != null){
                mReadThread.interrupt();
                mReadThread = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**获取输入流*/
    public InputStream getInputStream() {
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
        // Holds the probed or chosen path after an open; before that it is whatever the
        // constructor set.
        return mPathName;
    }
}
