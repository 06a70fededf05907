/*
 * Static helpers that each pass their arguments to one SendToPacket method and return its string
 * unchanged; SetCMD first joins cmd and parameter into one string for toCMD, while GetCMD hands
 * cmd to toCMD alone.
 */
package com.obrovik.usdk.io.packet;

public class CMDPkg {

    public static String SetCMD(String cmd , String parameter) {
        String data = cmd + parameter;
        String cmdRes = SendToPacket.toCMD(data);
        return cmdRes;

    }

    public static String SetCMDAndArg(String cmd , String arg) {
        String cmdRes = SendToPacket.toCMDAndArg(cmd,arg);
        return cmdRes;

    }
    public static String GetCMD(String cmd) {

        String cmdRes = SendToPacket.toCMD(cmd);
        return cmdRes;
    }

    public static String GetCMDFlag(String cmd,String flag) {
        String cmdRes = SendToPacket.toCMDFlag(cmd,flag);
        return cmdRes;
    }


    public static String GetCMDUpgrades(String operate,String cmd) {
        String cmdRes = SendToPacket.toCMDUpgrades(operate,cmd);
        return cmdRes;

    }


}
