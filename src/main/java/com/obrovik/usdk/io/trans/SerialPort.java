/*
 * Drives one serial device. openPort opens the configured device path at the configured baud rate,
 * starts a background reader thread, then confirms the link by asking the reader manager for a
 * system version. Connecting, success and failure are reported to the callback listener on the UI
 * thread. initDevice must run before openPort to supply path, baud rate and listener; otherwise
 * the defaults below are used. Writes go straight to the output stream, while the reader thread
 * pushes incoming bytes to the data listener, and closePort stops the reader and releases the
 * streams and port.
 */
package com.obrovik.usdk.io.trans;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.serial.utils.SerialPortUtils;
import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.CallbackListener;
import com.obrovik.usdk.io.listener.ConnectState;
import com.obrovik.usdk.io.listener.DataResListener;
import com.obrovik.usdk.io.packet.ByteUtils;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.io.utils.UIThreadManager;
import com.obrovik.usdk.util.DeviceManagerCustom;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SerialPort extends PortManager {

    /**
     * Shared instance: getInstance creates it on first use, and initDevice replaces it with
     * whichever instance it is called on.
     */
    public static SerialPort mSerialPort;

    private static final String TAG = SerialPort.class.getSimpleName();
    private CallbackListener callbackListener;
    private DataResListener dataResListener;

    /**
     * The 115200 baud rate and the path below apply until initDevice supplies others; len holds
     * the size of the latest read made by the reader thread.
     */
    private int baudrate = 115200, len = 0, SINGLE_SIZE = 64;
    private String serialPortPath = "/dev/ttyHSL0";

    private boolean isConn = false;
    /**
     * Receive buffer filled by the reader thread, so a single read delivers at most 128 bytes to
     * the data listener.
     */
    private byte[] buffer = new byte[128];
    private IoReader reader = null;
    private final Object lock = new Object(); // 线程锁
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    private SerialPortUtils serialPortUtils;
    private PrinterDevices mPrinterDevices = null;
    /**
     * Set to true by getProjectName only when the device project name equals SQ610; once set, it
     * is never cleared here.
     */
    private boolean mIsRFG91 = false;
    private ConnectState mConnectState;

    public SerialPort () {
        LogHelper.DEBUG = false;
    }
    public static SerialPort getInstance (){
        if (mSerialPort == null) {
            mSerialPort =  new SerialPort();
        }
        return mSerialPort;
    }

    /**
     * A null argument keeps the previous path, baud rate and callback listener, but still reads
     * the project name and makes this instance the shared one.
     */
    public void initDevice(PrinterDevices printerDevices) {
        if (printerDevices != null) {
            mPrinterDevices = printerDevices;
            serialPortPath = printerDevices.getSerialPortPath();
            baudrate = printerDevices.getBaudRate();
            callbackListener = printerDevices.getCallbackListener();
        }
        getProjectName();
        mSerialPort = this;
    }

    /**
     *   获取 设备标识号
     */
    private String getProjectName() {
        // Any Throwable from the device manager is caught and printed, and the flag stays as it
        // was.
        String projectName = null;
        try {
            projectName = DeviceManagerCustom.getInstance().getProjectName();
            Log.v("UHF",  "projectName :" + projectName);
            if(projectName != null && projectName.equals("SQ610")){
                mIsRFG91 = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return projectName;
    }
    // 线程锁
    @Override
    public synchronized boolean openPort() {
        // Callbacks are posted to the UI thread, so onConnecting may run after this method has
        // already moved on.
        try {
            if (callbackListener != null) {
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onConnecting();
                    }
                });
            }

            // A missing device node skips opening entirely and returns false without a failure
            // callback.
            File file = new File(serialPortPath);
            if (file.exists()) {
                LogUtils.v(TAG, "openPort()     " + serialPortPath + "  " + baudrate);
                serialPortUtils = new SerialPortUtils(serialPortPath, baudrate);
                serialPortUtils.open();
                inputStream = serialPortUtils.getInputStream();
                outputStream = serialPortUtils.getOutputStream();
                if (inputStream != null && outputStream != null) {

                    // isConn must be true before the check below, because writeDataImmediately
                    // refuses to send while it is false and the version query has to write to the
                    // port.
                    isConn = true;
                    // The reader starts before the check so that the device's reply is read and
                    // handed to any data listener set beforehand.
                    reader = new IoReader();
                    reader.start();

                    //可能会有设备无法连接的情况，此处判断连接设备是否成功，成功后才回调连接成功
                    if (checkDeviceConnect()) {
                        setSuccessListen();
                    } else {
                        // On failure the listener hears of it and the port and reader are closed.
                        setFailureListen();
                        closePort();
                    }
                    // Here isConn reflects the check result: true after success, false after the
                    // failure branch has called closePort.
                    return isConn;
                } else {
                    Log.e(TAG, "openPort()  inputStream : " + inputStream + "    outputStream : " + outputStream);
                }
            } else {
                Log.e(TAG, "openPort()   serialPort   not  exists.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            //连接失败的回调方法
            setFailureListen();
            Log.e(TAG, "OS File error" + e.getMessage());
        }
        return false;
    }

    /**
     * 串口打开之后，读取硬件的系统版本，确认设备是否可用
     *
     * @return boolean
     */
    private boolean checkDeviceConnect () {
        // Makes up to two attempts and waits 300 ms after each failed one, so a device that never
        // answers costs two queries plus 600 ms before isConn is set false.
        boolean isCheck=false;
        //可能读写失败会出问题，做两次验证的情况出现
        for (int i = 0; i < 2; i++) {
            isCheck = getMCUVersion();
            if (isCheck) {
                //读写正确
                break;
            }

            //否则为失败，等待后再次尝试
            SystemClock.sleep(300);
        }


        if(isCheck){
            isConn = true;
        }else{
            isConn = false;
        }
        return isConn;
    }
    @Override
    public boolean getConnectStatus() {
        return isConn;
    }

    @Override
    public void setDataListener(DataResListener dataListener) {
        this.dataResListener = dataListener;
    }

    /**
     * 连接设备成功的回调方法
     *
     * @return void
     */
    private void setSuccessListen () {
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onSuccess(mPrinterDevices);
                }
            });
        }

    }

    /**
     * 连接设备失败的回调方法
     *
     * @return void
     */
    private void setFailureListen () {
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onFailure();
                }
            });
        }

    }


    /**
     * 硬件直接写入数据，不进行缓冲器操作，同步操作方法
     *
     * @param packedData byte[]
     * @return boolean
     */
    @Override
    public synchronized boolean writeDataImmediately(byte[] packedData) {
        // Returns false without writing while isConn is false, that is before openPort sets it or
        // after closePort clears it.
        if (!isConn) {
            Log.e(TAG, "Interrupt transmission");
            return false;
        }
        try {
            // When the reader manager's sleep flag is set, the flag is cleared first and two zero
            // bytes are sent with a 50 ms pause before the packet, so only the first write after
            // the flag is set does this.
            if(ProtocolReaderManager.getInstance().isSleepON()){
                Log.v(TAG, "sle  0x00 ");
                ProtocolReaderManager.getInstance().setSleepON(false);
                byte[] data= new byte[]{0x00,0x00};
                outputStream.write(data);
                outputStream.flush();
                SystemClock.sleep(50);
            }

            // The whole packet is written and flushed; any exception, including an interrupted
            // sleep, is logged and yields false.
            outputStream.write(packedData, 0, packedData.length);
            outputStream.flush();
            Thread.sleep(1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "write()     Exception : " + e.getMessage());
        }
        return false;
    }

    @Override
    public PrinterDevices getPrinterDevices() {
        return mPrinterDevices;
    }

    /**
     * 读取数据
     *
     * @param buffer byte[]
     * @return int
     */
    @Override
    public synchronized int readData(byte[] buffer) throws IOException {
        // Reads from the same stream the reader thread uses, returns whatever count the stream
        // gives, and rethrows read failures after logging them.
        if (inputStream == null) throw new IOException();
        try {

            return inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "connection device is lost");
            throw e;
        }

    }

    //断开连接，通道全部关闭
    @Override
    public synchronized boolean closePort() {
        // Each resource is checked for null, so calling this with nothing open still returns true;
        // mPrinterDevices is cleared first so getPrinterDevices returns null afterwards.
        try {
            //连接为断开后，丢弃当前信息
            mPrinterDevices = null;
            if (reader != null) {
                // cancel stops the loop after its current pass, and interrupt is also sent since
                // the thread may be blocked in read.
                reader.cancel();
                reader.interrupt();
                reader = null;
            }

            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }

            if (serialPortUtils != null) {
                serialPortUtils.close();
                serialPortUtils = null;
            }
            // An IOException from any close skips this line, leaving isConn unchanged and
            // returning false.
            isConn = false;
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Close the steam or serial port error!", e);
            return false;
        }

    }

    //后台读取串口数据的线程，读取异常时回调断开连接
    class IoReader extends Thread {
        /**
         * Checked once per loop pass and cleared by cancel from closePort.
         */
        private boolean isRun = true;

        public IoReader () { }
        //结束当前线程
        public void cancel () {
            isRun = false;
        }

        @Override
        public void run () {
            try {
                while (isRun) {
                    // Blocks on the stream and overwrites the shared buffer and len on each pass;
                    // a read of zero or fewer bytes delivers nothing.
                    len = inputStream.read(buffer);
                    if (len > 0) {
                        // Only the first len bytes are passed on; without a data listener they are
                        // logged and dropped.
                        byte[]  received=ByteUtils.subBytes(buffer, 0, len);
                        if (dataResListener != null) {
                            dataResListener.onReceive(received);
                        } else {
                            LogUtils.e(TAG, "while()  dataResListener == null");
                        }
                    }
                }
            } catch (Exception e) {

                // Any exception ends the thread and reports onDisconnect on the UI thread.
                if (callbackListener != null) {
                    UIThreadManager.onUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onDisconnect();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void setConnectState(ConnectState connectState) {
        mConnectState = connectState;
    }
    /**
     * 获取 设备硬件的系统版本，等于存在读写标志
     */
    private boolean getMCUVersion () {
        // A non-empty version string counts as a working link, and a null or empty one as failure.
        String version= ProtocolReaderManager.getInstance().getVersionSystemCheckConnect();
        return !TextUtils.isEmpty(version);
    }



}
