/*
 * Stand-in for the vendor platform's android.device.PrinterManager (absent from android-all).
 * There is no printer here, so it never reports -1 (out of paper).
 */
package android.device;

public class PrinterManager {
    public int getStatus() {
        return 0;
    }
}
