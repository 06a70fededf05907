package com.obrovik.usdk.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

/**
 * Singleton over one SoundPool holding two asset sounds. Nothing plays until init() has succeeded.
 */
public class SoundTool {
    private final String TAG = "sound";
    protected static volatile SoundTool instance;
    protected SoundPool soundPool = null; //声音池
    protected int SOUND_ONE, SOUND_TWO; //已加载音频的 ID
    /**
     * -1 means not initialised, 0 means ready. Only init() sets 0 and release() resets it to -1.
     */
    int init = -1;
    protected boolean isEnable = false; // 全局控制 是否可用
    /**
     * Default level 4 of 10, stored as 0.4f.
     */
    protected float mVolume = (float) (4.0 / 10);//1:0.1    2:0.2   10:1.0 声音   值越大 声音越大
    private final static int MAX_SOUNDS = 1; //最大播放数量
    private long startSoundTime = 0; //播放计时

    private SoundTool() {

    }

    /**
     * 初始化
     * 使用assets文件夹下两个音频
     *
     * @param context context 上下文
     * @return 初始化结果
     */
    public int init(Context context) {
        if (context == null) {
            Log.e(TAG, "init:    context == null");
            return -1;
        }
        // Once init is 0, later calls return at once without reloading. After a failure, init
        // stays -1 and that pool is released, so the next call retries with a fresh SoundPool.
        if (init != 0) {
            try {
                //最大同时播放数量， 音频流类型， 采样质量
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
                // The pool keeps its own copy of each descriptor, so both are closed after loading.
                try (AssetFileDescriptor one = context.getAssets().openFd("scan_buzzer.ogg");
                     AssetFileDescriptor two = context.getAssets().openFd("barcodebeep.ogg")) {
                    SOUND_ONE = soundPool.load(one, 1);
                    SOUND_TWO = soundPool.load(two, 1);
                }
                init = 0;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "init() Exception:" + e.getMessage());
                if (soundPool != null) {
                    soundPool.release();
                }
            }
        }
        return init;
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static synchronized SoundTool getInstance() {
        if (instance == null) {
            instance = new SoundTool();
        }
        return instance;
    }

    /**
     * 设置声音大小
     *
     * @param volume 音量 1-10
     * @return 0:true 255:false
     */
    public int setVolume(int volume) {
        if (volume > 0 && volume <= 10) {
            // For example, level 7 becomes 0.7f.
            mVolume = (float) ((double) volume / 10);
        } else {
            LogUtils.i(TAG, "setVolume()   " + volume + "   " + mVolume);
            // Out-of-range values leave mVolume unchanged.
            return 0xff;
        }
        return 0;
    }

    /**
     * 设置是否可用
     *
     * @param enable 设置是否可用
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        LogUtils.i(TAG, "setEnable()   " + isEnable);
    }

    /**
     * 获取soundTool是否可用
     *
     * @return SoundTool是否可用
     */
    public boolean getEnable() {
        // Returns false until init succeeds, whatever the flag says. playSound() never checks
        // isEnable, so callers must check it.
        if (init != 0) {
            return false;
        } else {
            return isEnable;
        }
    }

    /**
     * 释放SoundPool和SoundTool
     */
    public void release() {
        LogUtils.i(TAG, "release()");
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            soundPool = null;
            // The singleton is dropped only when a pool existed. getInstance() then builds a new
            // object with default volume.
            instance = null;
        }
        // Runs even when no pool existed.
        ThreadPool.getInstance().stopThreadPool();
        init = -1;
    }

    /**
     * 播放音频
     *
     * @param mode 1 播放 scan_buzzer  2 播放 barcodebeep
     */
    public void playSound(final int mode) {
        long currentTime = System.currentTimeMillis();
        // Calls within 30 ms of the last accepted one are dropped. The timestamp updates before
        // the init check, so an uninitialised call still starts the window.
        if (currentTime - startSoundTime < 30) {
            return;
        }
        startSoundTime = currentTime;
        if (init != 0) {
            LogUtils.i(TAG, "SoundTool init == " + init);
            return;
        }
        try {
            ThreadPool.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    switch (mode) {
                        case 1:
                            // Any mode other than 1 or 2 plays nothing.
                            soundPool.play(SOUND_ONE, mVolume, mVolume, 1, 0, 1);  // 给左右声道加载值 1.0:1.0 最大值
                            break;
                        case 2:
                            soundPool.play(SOUND_TWO, mVolume, mVolume, 1, 0, 1);  // 给左右声道加载值 1.0:1.0 最大值
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "playSound() Exception:" + e.getMessage());
        }
    }

    /**
     * @return 是否初始化
     */
    public boolean isInit() {
        if (init != 0) {
            LogUtils.i(TAG, "SoundTool init == " + init);
            return false;
        }
        return true;
    }
}
