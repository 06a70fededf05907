package com.obrovik.usdk;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep that blocks the calling thread as on a device. Robolectric's paused clock
 * instead advances the looper clock, which the SDK's 20 ms reply polling on worker threads runs
 * far ahead, so every delayed message on the main looper falls due at once.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
