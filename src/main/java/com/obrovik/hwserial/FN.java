/*
 * Drives a USB device reached through one bulk IN and one bulk OUT endpoint, framing commands,
 * checking answers and caching the device status. open() finds and claims a matching interface,
 * asking for permission first when needed and running itself again through USB_DEVICE_CHECKER once
 * it is granted. It then queues DEVICE_CHECKER, which sends 0x30, 0x32 and, with a work day open,
 * 0x10, and fills the cached fields that the getters return. openWorkDay and closeWorkDay chain
 * commands through sendCommand, which builds each frame with getCommand in one static buffer
 * shared by all instances. Results and failures reach the Callback as runnables posted to the main
 * looper.
 */
package com.obrovik.hwserial;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public class FN extends Handler {

      // Pairs a work-day number with a document count. It is built by openWorkDay with count 0, or
      // by DEVICE_CHECKER from the 0x10 answer.
      public class WorkDay
      {
            public final short NUMBER;
            public       int DOCUMENTS;

            public WorkDay(short No, int docs)
            {
                  NUMBER    = No;
                  DOCUMENTS = docs;
            }

            public String toString()
            {
                  return String.format("№ %d, recipies %d", NUMBER, DOCUMENTS);
            }
      }

      // Both methods run on the main looper. cmd is the sent command id, or CMD_DETECT for open()
      // and DEVICE_CHECKER. code is either the device's answer code or one of the negative E_
      // values produced locally.
      public interface Callback
      {
            void onCommandComplete(FN caller, int cmd, Object o);

            void onCommandFail(FN caller, int cmd, int code);
      }

      // store must write its bytes at the buffer's current position and return how many it wrote,
      // because getCommand adds that count to the frame's size field.
      public interface Fiscalizable
      {
            int store(ByteBuffer buf);
      }

      // Compared against _STATE, which DEVICE_CHECKER takes from the low four bits of the status
      // byte, so it lies in 0..15.
      public static final int MODE_SETTINGS = 0;
      public static final int MODE_READY = 1;
      public static final int MODE_FISCAL = 3; // фискальный режим
      public static final int MODE_POSTFISCAL = 7; // постфискальный режим
      public static final int MODE_ARCHIVE = 15;

      // Possible values of _WARN_FLAGS. hasWarnings tests only for inequality with W_NONE.
      public static final int W_NONE = 0;
      public static final int W_REPLACE_IMMEDIATELY = 1;
      public static final int W_RESOURCE_LOW = 2;

      // Non-negative codes arrive as the answer code byte in sendCommand. Negative codes are
      // produced locally, when there is no connection, the transfer fails or the frame fails its
      // checks.
      public static final int E_SUCCESS = 0;
      public static final int E_NO_SUCH_COMMAND = 1;
      public static final int E_INCORRECT_STATE = 2;
      public static final int E_DEVICE_ERROR = 3;
      public static final int E_CRC_ERROR = 4;
      public static final int E_INCORRECT_DATE = 7;
      public static final int E_INCORRECT_RESPONCE = -2;
      public static final int E_NO_CONNECTION = -3;
      public static final int E_CONNECTION_LOST = -4;
      public static final int E_NO_DEVICE = -5;

      // Negative so it cannot clash with a device command id. It tags the outcome of open() and of
      // the DEVICE_CHECKER run.
      public static final int CMD_DETECT = -10;

      // Static, so every instance and every getCommand call reuses it. Each call clears and
      // refills it, then hands back a copy. A frame longer than 1024 bytes makes put throw
      // BufferOverflowException.
      private static ByteBuffer _buffer = ByteBuffer.allocate(1024);

      // The Handler is bound to the main looper, so posted checkers and callbacks run on the main
      // thread. Both calendars start at epoch until the device reports values.
      public FN(Context context, Callback callback)
      {
            super(context.getMainLooper());
            _callback = callback;
            _buffer.order(ByteOrder.LITTLE_ENDIAN);
            _context = context;
            _VALID_UNTIL.setTimeInMillis(0);
            _LAST_DOC_DATE.setTimeInMillis(0);
      }

      // Builds a frame: start byte 4, a little-endian size, the command byte, the payload, and a
      // CRC. Payload items are written by type, and items of other types are skipped. For example,
      // getCommand(0x30) gives size 1 and the frame 04 01 00 30, followed by the CRC of bytes
      // 1..3, six bytes in total.
      public static byte[] getCommand(int cmd_id, Object... data)
      {
            ((Buffer) _buffer).clear();
            // A size of 0 is written as a placeholder here and patched once the payload length is
            // known.
            _buffer.put((byte) 4); short size = 0;
            _buffer.putShort(size); _buffer.put((byte) (0xFF & cmd_id));
            for(Object o : data)
            {
                  if(o instanceof Byte)
                        { _buffer.put((Byte) o); ++size; }
                  else if(o instanceof Short)
                        { _buffer.putShort((Short) o); size += 2; }
                  else if(o instanceof Integer)
                        { _buffer.putInt((Integer) o); size += 4; }
                  else if(o instanceof String)
                        { for(byte b : ((String) o).getBytes()) { _buffer.put(b); ++size; } }
                  else if (o instanceof Fiscalizable)
                        size += ((Fiscalizable) o).store(_buffer);
                  else if(o instanceof Calendar)
                  {
                        Calendar c = (Calendar) o;
                        _buffer.put((byte) (0xFF & c.get(Calendar.DAY_OF_MONTH)));
                        // This is Calendar.MONTH as is, zero-based, so January is sent as 0.
                        // DEVICE_CHECKER reads months back the same way.
                        _buffer.put((byte) (0xFF & c.get(Calendar.MONTH)));
                        _buffer.put((byte) (0xFF & (c.get(Calendar.YEAR) - 2000)));
                        _buffer.put((byte) (0xFF & c.get(Calendar.HOUR_OF_DAY)));
                        _buffer.put((byte) (0xFF & c.get(Calendar.MINUTE)));
                        size += 5;
                  }
                  else if(o instanceof byte[])
                        { for(byte b : (byte[]) o) { _buffer.put(b); ++size; } }
            }

            // An absolute putShort leaves the position at the payload's end. The ++ counts the
            // command byte, so size covers the command byte plus the payload.
            _buffer.putShort(1, ++size);
            System.out.print("size==========================" + size);
            // The CRC covers the two size bytes, the command byte and the payload (2 + size bytes
            // from offset 1) and is appended after the payload.
            _buffer.putShort(CRC16.CRC16XModem(_buffer.array(), 1, 2 + size, (short) 0x1021));

            ((Buffer) _buffer).flip();
            // flip has set the limit to the frame length, so the copy holds exactly the frame,
            // independent of the shared buffer.
            byte[] b = new byte[_buffer.limit()];
            System.arraycopy(_buffer.array(), 0, b, 0, _buffer.limit());
            return b;
      }

      private FN.Callback _callback;
      private Context _context;
      // _connection stays null until open() claims an interface, and sendCommand refuses to send
      // while it is null.
      private UsbDeviceConnection _connection;
      private UsbEndpoint _in, _out;

      // The drive is the attached device with an interface that has a bulk IN and a bulk OUT
      // endpoint.
      public void open()
      {
            // The first device interface with both bulk directions is used and open() returns
            // there. The permission branch returns too, because the receiver calls open() again
            // once the system answers.
            UsbManager usb = (UsbManager) _context.getSystemService(Context.USB_SERVICE);
            for(UsbDevice device : usb.getDeviceList().values())
                  for(int i = 0; i < device.getInterfaceCount(); ++i)
                  {
                        UsbInterface intf = device.getInterface(i);
                        UsbEndpoint in = null, out = null;
                        for(int j = 0; j < intf.getEndpointCount(); ++j)
                        {
                              UsbEndpoint ep = intf.getEndpoint(j);
                              // Only bulk endpoints count. If an interface has several in one
                              // direction, the last one seen wins.
                              if(ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                                    continue;
                              if(ep.getDirection() == UsbConstants.USB_DIR_IN)
                                    in = ep;
                              else
                                    out = ep;
                        }
                        if(in == null || out == null)
                              continue;
                        if(!usb.hasPermission(device))
                        {
                              // The receiver is registered before requestPermission so the reply
                              // cannot be missed. It unregisters itself on the first broadcast, so
                              // each request is handled once.
                              _context.registerReceiver(new BroadcastReceiver()
                              {
                                    @Override
                                    public void onReceive(Context context, Intent intent)
                                    {
                                          context.unregisterReceiver(this);
                                          if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                                                post(USB_DEVICE_CHECKER);
                                          else
                                                postError(CMD_DETECT, E_NO_CONNECTION);
                                    }
                              }, new IntentFilter(USB_EVENT), Context.RECEIVER_NOT_EXPORTED);
                              Intent intent = new Intent(USB_EVENT).setPackage(_context.getPackageName());
                              // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the
                              // broadcast. setPackage above keeps the broadcast inside this app.
                              usb.requestPermission(device, PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_MUTABLE));
                              return;
                        }
                        _connection = usb.openDevice(device);
                        // Passing true to claimInterface forces any kernel driver off the
                        // interface. On failure the connection is dropped, so sendCommand keeps
                        // reporting E_NO_CONNECTION.
                        if(_connection == null || !_connection.claimInterface(intf, true))
                        {
                              _connection = null;
                              postError(CMD_DETECT, E_NO_CONNECTION);
                              return;
                        }
                        _in = in;
                        _out = out;
                        // Posted rather than called, so the status query runs on a later looper
                        // turn.
                        post(DEVICE_CHECKER);
                        return;
                  }
            // Reached only when no attached device has an interface with both a bulk IN and a bulk
            // OUT endpoint.
            postError(CMD_DETECT, E_NO_DEVICE);
      }

      // Returns the answer's data, or null after posting an error. Every failure path posts
      // exactly one error for this command. Each transfer waits up to 1000 ms, and the read
      // happens only if the whole frame was written.
      private ByteBuffer sendCommand(int command, Object... data)
      {
            if(_connection == null)
            {
                  postError(command, E_NO_CONNECTION);
                  return null;
            }
            byte[] frame = getCommand(command, data);
            byte[] answer = new byte[1024];
            int n = -1;
            if(_connection.bulkTransfer(_out, frame, frame.length, 1000) == frame.length)
                  n = _connection.bulkTransfer(_in, answer, answer.length, 1000);
            if(n < 0)
            {
                  postError(command, E_CONNECTION_LOST);
                  return null;
            }
            // Answer: 4 | size | code | data | CRC over size, code and data; size counts code and
            // data.
            ByteBuffer buf = ByteBuffer.wrap(answer, 0, n).order(ByteOrder.LITTLE_ENDIAN);
            // The minimum frame of 6 bytes is start, size (2), code and CRC (2). With n = 10 the
            // size field must read 5, and the CRC is checked over the 7 bytes from index 1. The
            // relative reads leave the position at the code byte.
            if(n < 6 || buf.get() != 4 || buf.getShort() != n - 5
                        || buf.getShort(n - 2) != CRC16.CRC16XModem(answer, 1, n - 3, (short) 0x1021))
            {
                  postError(command, E_INCORRECT_RESPONCE);
                  return null;
            }
            int code = buf.get() & 0xFF;
            if(code != E_SUCCESS)
            {
                  postError(command, code);
                  return null;
            }
            // The view spans index 4 up to n - 2, the data without its CRC, and shares the answer
            // array. With n = 10 it covers bytes 4..7.
            return ByteBuffer.wrap(answer, 4, n - 6).order(ByteOrder.LITTLE_ENDIAN);
      }

      public boolean closeWorkDay()
      {
            // The check uses the cached flag from the last DEVICE_CHECKER or work-day call, not a
            // fresh query.
            if(!_WORK_DAY_OPEN)
                  return false;
            // Commands 19, 7 and 20 are sent in that order. The first failure stops the chain with
            // the cached state unchanged, and sendCommand has already posted the error.
            if(sendCommand(19, Calendar.getInstance()) != null)
            {
                  byte[] b = "Закрытие".getBytes();
                  // length-prefixed description, then close the work day
                  if(sendCommand(7, (byte) b.length, b) != null)
                        if(sendCommand(20) != null)
                        {
                              // The cached work-day state is cleared only after all three commands
                              // succeed.
                              _WORK_DAY_OPEN = false;
                              _WORK_DAY = null;
                              return true;
                        }
            }
            return false;
      }

      public boolean openWorkDay(String description)
      {
            // A null description throws at getBytes. Only the low eight bits of its byte length
            // fit the length prefix.
            if(_WORK_DAY_OPEN)
                  return false;
            if(sendCommand(17, Calendar.getInstance()) != null)
            {
                  byte[] b = description.getBytes();
                  // length-prefixed description, then read the new work day number
                  if(sendCommand(7, (byte) b.length, b) != null)
                  {
                        // The first short of the 18 answer becomes the new work-day number, and
                        // the document count starts at 0.
                        ByteBuffer buf = sendCommand(18);
                        if(buf != null)
                        {
                              _WORK_DAY = new WorkDay(buf.getShort(), 0);
                              _WORK_DAY_OPEN = true;
                              return true;
                        }
                  }
            }
            return false;
      }

      public void close()
      {
            // Cancels only checker runs still queued on this handler. A run already executing is
            // not stopped.
            removeCallbacks(DEVICE_CHECKER);
            removeCallbacks(USB_DEVICE_CHECKER);
      }

      public String serial()
      {
            // The getters below return values cached by DEVICE_CHECKER or the work-day calls, so
            // they are null, zero or epoch until those have run.
            return _SERIAL;
      }

      public Calendar validUntil()
      {
            // This returns the cached Calendar itself, so changes made by the caller alter the
            // stored value.
            return _VALID_UNTIL;
      }

      public boolean isWorkDayOpen()
      {
            return _WORK_DAY_OPEN;
      }

      public boolean isDocumentOpen()
      {
            return _HAS_DOC_DATA;
      }

      public int mode()
      {
            return _STATE;
      }

      public int curDocType()
      {
            return _CUR_DOC_TYPE;
      }

      public int curDocNumber()
      {
            return _LAST_DOCUMENT_NO;
      }

      public boolean hasWarnings()
      {
            return _WARN_FLAGS != W_NONE;
      }

      public int warnings()
      {
            return _WARN_FLAGS;
      }

      public FN.WorkDay workDay()
      {
            return _WORK_DAY;
      }

      // Written by DEVICE_CHECKER. _WORK_DAY_OPEN and _WORK_DAY are also written by openWorkDay
      // and closeWorkDay.
      private String         _SERIAL;
      private Calendar       _VALID_UNTIL = Calendar.getInstance();
      private Calendar       _LAST_DOC_DATE = Calendar.getInstance();
      private WorkDay        _WORK_DAY;
      private int            _STATE;
      private int            _CUR_DOC_TYPE;
      private boolean        _HAS_DOC_DATA;
      private int            _LAST_DOCUMENT_NO;
      private boolean        _WORK_DAY_OPEN;
      private int            _WARN_FLAGS;

      // The class name plus the hash code gives each instance its own action, so a receiver only
      // matches its own permission request.
      private final String USB_EVENT = getClass().getName() + hashCode();
      private Runnable USB_DEVICE_CHECKER = new Runnable()
      {
            @Override
            public void run()
            {

                  // Runs once permission is granted, when hasPermission now passes and open() can
                  // claim the interface.
                  open();
            }
      };

      private Runnable DEVICE_CHECKER = new Runnable()
      {
            @Override
            public void run()
            {
                  // The 0x30 data is read in order: mode nibble, document type, document-open
                  // flag, work-day flag, warning flags, five date bytes, 16 serial bytes, and a
                  // four-byte document number, 30 bytes in all.
                  ByteBuffer buf = sendCommand(0x30);

                  if (buf != null) {
                        _STATE = buf.get() & 0xF;
                        _CUR_DOC_TYPE = buf.get() & 0xFF;
                        _HAS_DOC_DATA = buf.get() != 0x0;
                        _WORK_DAY_OPEN = buf.get() != 0x0;
                        _WARN_FLAGS = buf.get() & 0xFF;

                        // The date bytes are signed and go straight into the calendar, with the
                        // month zero-based and the year offset by 2000, matching getCommand's
                        // encoding.
                        _LAST_DOC_DATE.set(Calendar.DAY_OF_MONTH, buf.get());
                        _LAST_DOC_DATE.set(Calendar.MONTH, buf.get());
                        _LAST_DOC_DATE.set(Calendar.YEAR, buf.get() + 2000);
                        _LAST_DOC_DATE.set(Calendar.HOUR_OF_DAY, buf.get());
                        _LAST_DOC_DATE.set(Calendar.MINUTE, buf.get());

                        _SERIAL = "";
                        for (int i = 0; i < 16; ++i)
                              _SERIAL += String.format("%c", buf.get());

                        _LAST_DOCUMENT_NO = buf.getInt();

                        buf = sendCommand(0x32);
                        if (buf != null) {

                              // Only day, month and year come from 0x32. The time of day of
                              // _VALID_UNTIL stays as set at construction.
                              _VALID_UNTIL.set(Calendar.DAY_OF_MONTH, buf.get());
                              _VALID_UNTIL.set(Calendar.MONTH, buf.get());
                              _VALID_UNTIL.set(Calendar.YEAR, buf.get() + 2000);

                              if (_WORK_DAY_OPEN) {
                                    buf = sendCommand(0x10);
                                    if (buf != null) {
                                          // Skips one leading byte. The next two shorts are the
                                          // work-day number and the document count.
                                          buf.get();
                                          _WORK_DAY = new WorkDay(buf.getShort(), buf.getShort());
                                    }
                              }

                              // CMD_DETECT is reported only when both 0x30 and 0x32 answered;
                              // a failed command is reported by sendCommand.
                              postSuccess(CMD_DETECT, null);
                        }
                  }
            }
      };

      private void postSuccess(final int command, final Object result)
      {
            // Delivery is posted rather than called, so the callback runs after the current
            // runnable. With a null callback the outcome is dropped.
            if(_callback != null)
                  post(new Runnable()
                  {
                        public void run() { _callback.onCommandComplete(FN.this, command, result); }});
      }

      private void postError(final int command, final int result)
      {
            // The error is posted the same way, so a failure inside open() reaches the callback
            // only after open() returns.
            if(_callback != null)
                  post(new Runnable() { public void run() { _callback.onCommandFail(FN.this, command, result); }});
      }

}
