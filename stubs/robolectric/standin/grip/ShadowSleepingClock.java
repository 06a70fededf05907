// Stand-in for the device's clock on the grip path: a Robolectric shadow of SystemClock whose sleep
// blocks the calling thread as on a device. Robolectric's paused clock instead advances the looper
// clock, which the SDK's 20 ms reply polling on worker threads runs far ahead, so every delayed
// message on the main looper falls due at once. Name it with ShadowGripGatt in @Config(shadows = ...).
package standin.grip;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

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
