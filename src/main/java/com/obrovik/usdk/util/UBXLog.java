/*
 * Appends timestamped text to daily log files in one directory and prunes old ones. print(String)
 * finds today's newest file and reads its sequence number. It rolls to the next number once a file
 * reaches maxLength, and it removes the oldest file when a new file would exceed maxNum.
 * initContext moves the directory under the app's external cache and starts deleteLogFile.
 * getAllLogFileName lists the .txt names newest first. The static num and logFileData are shared
 * by these calls without locking.
 */
package com.obrovik.usdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UBXLog {
  private static String TAG = UBXLog.class.getSimpleName();
  private static String log = "log";
  /**
   * Size threshold in bytes, checked before a write. A file can grow past it by one record before
   * the next call rolls over.
   */
  private static int maxLength = 327675;//单个日志文件大小上限 约320k
  private static int num = 1;//日志文件最大序号
  private static int numFail = 1;
  private static int maxNum = 10;//最大日志文件数量
  /**
   * Used only until initContext replaces it with the cache-based path.
   */
  private static String logFileData = Environment.getExternalStorageDirectory().toString() + File.separator + "RFIDLog" + File.separator + log + File.separator;
  private static Context mContext;

  public static void initContext(Context context) {
    mContext = context;
    // Must be called before print for logs to land under the app cache directory. It also starts
    // the old-file cleanup.
    logFileData = mContext.getExternalCacheDir().getAbsolutePath() + "/" + "rfidLog" + "/";
    deleteLogFile();
  }

  /**
   * 根据不同模式，格式化当前时间
   */
  private static String dataFormat(String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    Date date = new Date();
    return sdf.format(date);
  }

  /**
   * 根据不同模式，格式化指定时间
   */
  private static String dataFormat(String format, long currmiss) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    Date date = new Date(currmiss);
    return sdf.format(date);
  }

  public static void print(final String tag, final String write_str) {
    Log.v(tag, "" + write_str);
  }

  /**
   * Directory listing, numbering and rollover are recomputed on every call, so each record costs a
   * full directory scan.
   */
  public static void print(String write_str) {
    try {
      File dir = new File(logFileData);
      if (!dir.exists())
        dir.mkdirs();
      File[] files = dir.listFiles();
      // Reset so that a day with no files, or an unparsable name, starts at sequence 1.
      num = 1;
      if (files == null) {
        Log.e(TAG, "files == null");
        return;
      }
      if (files.length > 0) {
        int size = files.length;
        // Insertion sort by lastModified ascending. files[0] ends up oldest, which the maxNum
        // deletion below relies on.
        for (int i = 1; i < size; i++) {
          File temp = files[i];
          int j;
          for (j = i; j > 0 && (temp.lastModified() < files[j - 1].lastModified()); j--) {
            files[j] = files[j - 1];
          }
          files[j] = temp;
        }
        String nowDate = dataFormat("yyyy-MM-dd");
        // Walks from newest to oldest and stops at the first file modified today. Only its number
        // is used.
        for (int i = 0; i < files.length; i++) {
          if (dataFormat("yyyy-MM-dd", files[files.length - 1 - i].lastModified()).equals(nowDate)) {
            String name = files[files.length - 1 - i].getName();
            // 序号位于 "yyyy-MM-ddlog" 之后
            String stringNum = name.substring(13, name.indexOf("."));
            try {
              num = Integer.valueOf(stringNum);
            } catch (NumberFormatException e) {

            }
            break;
          }
        }
      }
      String logFile = logFileData + dataFormat("yyyy-MM-dd") + log + num + ".txt";
      File file = new File(logFile);
      //创建文件
      if (!file.exists()) {
        try {
          // Only one file, the oldest, is removed per new file. With 10 files present, creating
          // the 11th deletes files[0].
          if (files.length >= maxNum) {
            files[0].delete();
          }
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        //文件满了就创建新的文件
        if (file.length() >= maxLength) {
          // The next-numbered file is not created here. The append-mode FileOutputStream below
          // creates it on first write.
          num = num + 1;
          logFile = logFileData + dataFormat("yyyy-MM-dd") + log + num + ".txt";
          file = new File(logFile);
        }
      }
      String wirteString;
      // Record layout is "[ time ] ", a bare \r, the message, then \r\n. getBytes uses the
      // platform default charset.
      wirteString = "[ " + dataFormat("yyyy-MM-dd HH:mm:ss.SSS") + " ] " + "\r" + write_str;
      try (FileOutputStream fos = new FileOutputStream(file, true)) {
        byte[] bytes = (wirteString + "\r\n").getBytes();
        fos.write(bytes);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null, not an empty list, when the directory is missing or empty. A directory holding
   * only non-txt entries yields an empty list.
   */
  public static ArrayList<String> getAllLogFileName() {
    ArrayList<String> localLogs = new ArrayList<String>();
    File dir = new File(logFileData);
    if (!dir.exists())
      return null;
    File[] files = dir.listFiles();
    if (files.length == 0)
      return null;
    if (files.length > 0) {
      int size = files.length;
      for (int i = 1; i < size; i++) {
        File temp = files[i];
        int j;
        for (j = i; j > 0 && (temp.lastModified() < files[j - 1].lastModified()); j--) {
          files[j] = files[j - 1];
        }
        files[j] = temp;
      }
      for (int i = 0; i < files.length; i++) {
        if (!files[i].isDirectory()) {
          String name = files[i].getName();
          if (name.endsWith("txt")) {
            // Inserting at index 0 reverses the ascending sort, so the newest file name comes
            // first.
            localLogs.add(0, files[i].getName());
          }
        }
      }
    }
    return localLogs;
  }

  /**
   * 删除5天前的日志
   */
  public static void deleteLogFile() {
    // Runs on a new thread so startup is not blocked. Each call starts another thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          File file = new File(logFileData);
          if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
              String fileName = files[i].getName();
              int index = fileName.indexOf(".txt");
              //过滤有效日志
              if (index != -1) {
                try {
                  //获取文件日期(这里默认有效日志是以日期格式命名的，否则需要添加字段记录日志创建日期)
                  String strDate = fileName.substring(0, index);
                  //日期转换
                  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                  // parse(String) reads the leading yyyy-MM-dd and ignores trailing text such as
                  // "log1", so print's file names are accepted. Names not starting with a date
                  // throw and are skipped.
                  Date date = format.parse(strDate);
                  // The cutoff keeps the current time of day. At noon, a file dated five days ago
                  // (midnight) is older than the cutoff and deleted, while one dated four days ago
                  // is kept.
                  Date cutoff = getDate(-5);
                  if (date.getTime() < cutoff.getTime()) {
                    Log.v("deleteFile--->", "fileName:" + fileName);
                    //删除文件
                    files[i].delete();
                  }
                } catch (Exception e) {
                  Log.d(TAG, "deleteFile--->日期转换报错:" + e.getMessage());
                }
              }
            }
          }
        } catch (Exception e) {
          Log.d(TAG, "deleteFile--->error:" + e.getMessage());
        }
      }
    }).start();
  }

  /**
   * 获取相对当前日期偏移 count 天的日期
   *
   * @param count 偏移天数，负数为之前
   * @return 偏移后的日期
   */
  private static Date getDate(int count) {
    Date date = null;
    Calendar d = Calendar.getInstance();
    int year = d.get(Calendar.YEAR);
    int month = d.get(Calendar.MONTH);
    int day = d.get(Calendar.DAY_OF_MONTH);
    // Calendar is lenient by default, so an out-of-range day rolls into the previous month. Day 2
    // with count -5 becomes the 28th to 31st of the prior month. Hour and minute stay unchanged.
    d.set(year, month, day + count);
    date = d.getTime();
    return date;
  }

}
