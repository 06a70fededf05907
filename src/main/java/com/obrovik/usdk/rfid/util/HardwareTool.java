package com.obrovik.usdk.rfid.util;

/**
 * Hardware related settings: writing power to the hardware,
 * power offset verification and the power limit.
 */
public class HardwareTool
{
    //Whether to write the power to the hardware
   private static boolean   mIsWritePowerHardware = true;
   private static boolean   mIsPowerOffset = true;//Offset Verification Setting
    private static int       mPowerLimit = 33;//The maximum power allowed by the hardware device


    /**
     * These settings are static, so one value is shared by every caller in the process.
     */
    public static void setWritePowerHardware(boolean isWritePowerHardware)
    {
        mIsWritePowerHardware = isWritePowerHardware;
    }

    public static boolean   getWritePowerHardware()
    {
        return mIsWritePowerHardware;
    }

    public static void setPowerOffset(boolean isPowerOffset)
    {
        mIsPowerOffset = isPowerOffset;
    }

    public static boolean   getPowerOffset()
    {
        return mIsPowerOffset;
    }

    /**
     * The value is stored as given, with no range check. The default limit is 33.
     */
    public static void setPowerLimit(int powerLimit)
    {
        mPowerLimit = powerLimit;
    }

    public static int   getPowerLimit()
    {
        return mPowerLimit;
    }

}
