/*
 * Exercises the serial layers against a pseudo-terminal whose other end echoes every byte back, so
 * what a test writes is what it reads. The layers are SerialPort, ApplicationPort,
 * SerialPortUtils, SerialPortTool and a TransManager serial connect. Before each test a python3
 * child opens the pty, prints the slave's path as its first line and loops echoing; after each
 * test the child is destroyed. The read helper gathers bytes until it has the count wanted or
 * three seconds have passed between reads, and callers compare the result to the exact bytes sent.
 */
package com.obrovik.serial.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.hw.SerialPort;
import com.obrovik.hwserial.ApplicationPort;
import com.obrovik.usdk.io.bean.PrinterDevices;
import com.obrovik.usdk.io.listener.CallbackListener;
import com.obrovik.usdk.io.trans.TransManager;
import com.obrovik.usdk.io.utils.ConnMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serial jobs over a real pty whose master side, held by python3, echoes every byte back. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortJobsTest {
    /**
     * Raw mode keeps the terminal from changing bytes such as 0x00 or newlines. flush sends the
     * path to the test at once, and the loop ends when reading the master side fails.
     */
    private static final String ECHO = "import os,pty,tty\n"
            + "m,s=pty.openpty()\ntty.setraw(s)\nprint(os.ttyname(s),flush=True)\n"
            + "while True:\n  try: d=os.read(m,1024)\n  except OSError: break\n  os.write(m,d)\n";
    private Process peer;
    private String path;

    @Before
    public void openPty() throws Exception {
        peer = new ProcessBuilder("python3", "-c", ECHO).start();
        // Every test opens this slave path.
        path = new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
    }

    @After
    public void closePty() {
        // Destroying the child closes the master side of the pty.
        peer.destroy();
    }

    private static byte[] read(InputStream in, int n) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        long end = System.currentTimeMillis() + 3000;
        // The result may hold fewer or more than n bytes; the callers' exact comparisons catch
        // either.
        while (got.size() < n && System.currentTimeMillis() < end) {
            int size = in.read(buf);
            // read can return 0 or -1; only positive counts are kept.
            if (size > 0) got.write(buf, 0, size);
        }
        return got.toByteArray();
    }

    @Test
    public void hwSerialPortOpensWritesReadsCloses() throws Exception {
        SerialPort port = new SerialPort();
        // Rejected settings give -2; lower-case 'e' parity with 7 data bits and 2 stop bits is
        // accepted.
        assertEquals(-2, port.open(path, 100, 'N', 8, 1));
        assertEquals(-2, port.open(path, 115200, 'X', 8, 1));
        assertEquals(0, port.open(path, 115200, 'e', 7, 2));
        port.getOutputStream().write(new byte[]{0x02, 0x69, 0x00});
        assertArrayEquals(new byte[]{0x02, 0x69, 0x00}, read(port.getInputStream(), 3));
        assertEquals(0, port.close());
        // Closing a port that is already closed returns -1.
        assertEquals(-1, port.close());
        try {
            // A path that cannot be opened throws SecurityException instead of returning a code.
            port.open(path + "-missing", 115200, 'N', 8, 1);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void applicationPortIgnoresRejectedSettings() throws Exception {
        ApplicationPort application = new ApplicationPort();
        // Rejected settings still return a SerialPort object, but it has no input stream.
        SerialPort rejected = application.getSerialPort(path, 100);
        assertNull(rejected.getInputStream());
        SerialPort port = application.getSerialPort(path, 115200);
        // Asking again with valid settings returns the same object, now open.
        assertSame(rejected, port);
        port.getOutputStream().write('A');
        assertArrayEquals(new byte[]{'A'}, read(port.getInputStream(), 1));
        application.closeSerialPort();
        // After closeSerialPort, the next request builds a new SerialPort.
        assertNotSame(port, application.getSerialPort(path, 115200));
        application.closeSerialPort();
    }

    @Test
    public void serialPortUtilsGivenAPath() throws Exception {
        SerialPortUtils utils = new SerialPortUtils(path, 115200);
        // Sending before open returns 5 instead of throwing.
        assertEquals(5, utils.sendBuffData(new byte[]{1}, 1));
        // open and sendData return null on success and a text otherwise.
        assertNull(utils.open());
        // Only len bytes go out: 4 bytes of "hello" echo back as "hell".
        assertNull(utils.sendData("hello".getBytes(), 4));
        assertEquals("hell", new String(read(utils.getInputStream(), 4)));
        assertEquals(0, utils.closeSerial());
        // For a path that cannot be opened, open returns this text instead of throwing.
        assertEquals("无串口读写权限", new SerialPortUtils(path + "-missing", 115200).open());
    }

    @Test
    public void serialPortToolDeliversOnMainThreadAndTimesOut() throws Exception {
        StringBuilder events = new StringBuilder();
        SerialPortTool tool = new SerialPortTool(path, 115200);
        tool.setOnListener(new SerialPortListener() {
            @Override
            public void onReceive(byte[] data) {
                // Received data is delivered on the main looper, which is why the test idles it
                // below.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.append(new String(data));
            }

            @Override
            public void onFail(String errorCode, String msg) {
                events.append("|fail ").append(errorCode).append(' ').append(msg);
            }
        });
        // Before open, sendData returns this text instead of null.
        assertEquals("请先打开串口", tool.sendData(new byte[]{'x'}, 1));
        assertNull(tool.open());
        assertNull(tool.sendData("ping".getBytes(), 4));
        long end = System.currentTimeMillis() + 3000;
        // The echo reaches the listener only through the main looper, so the loop idles and sleeps
        // until four bytes have arrived or three seconds pass.
        while (events.length() < 4 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("ping", events.toString());
        tool.startTimer(2);
        // A 2-second timer cancelled after one second produces no failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tool.cancelTimer();
        tool.startTimer(1);
        // A 1-second timer fires onFail with code 15 and "Time out" once one second of looper time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ping|fail 15 Time out", events.toString());
        tool.startTimer(1);
        assertEquals(0, tool.closeSerial());
        // A timer still pending at closeSerial does not fire afterwards, so the events are
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ping|fail 15 Time out", events.toString());
        // After close, sendData gives the same text as before open.
        assertEquals("请先打开串口", tool.sendData(new byte[]{'x'}, 1));
    }

    @Test
    public void gripPortClosesWhenTheDeviceCheckFails() throws Exception {
        // The grip's serial port on the pty: the echoing peer gives no version, so the check fails.
        List<String> events = new CopyOnWriteArrayList<>();
        CallbackListener listener = new CallbackListener() {
            @Override
            public void onConnecting() {
                events.add("connecting");
            }

            @Override
            public void onSuccess(PrinterDevices printerDevices) {
                events.add("success");
            }

            @Override
            public void onReceive(byte[] data) {
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }

            @Override
            public void onDisconnect() {
            }
        };
        // connect returns false, and after the idle the listener has heard connecting, then
        // failure.
        assertFalse(TransManager.getInstance().connect(new PrinterDevices.Build().setConnMethod(ConnMethod.SERIALPORT)
                .setSerialPort(path).setBaudrate(115200).setCallbackListener(listener).build()));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("connecting", "failure"), events);
        // No descriptor of this process still resolves to the pty path, so the failed check closed
        // the port.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(path.equals(fd.getCanonicalPath()));
        }
        // TransManager is a singleton, so it is closed as well.
        TransManager.getInstance().close();
    }
}
