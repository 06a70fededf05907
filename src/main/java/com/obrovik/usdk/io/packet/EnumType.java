/*
 * Groups protocol constants: enums for version, status, packet type and property, plus
 * two-character codes for replies, data types, ACK flags and operations. The operation codes are
 * compared against header fields parsed from received frames; toRecvPacket upper-cases its input,
 * so codes such as 0A match there.
 */
package com.obrovik.usdk.io.packet;

public class EnumType {
    /**
     * Each version carries an int value read by getValue, with 0 for none.
     */
    public enum ToProtoVersionEnum {
        TO_VER_NONE(0),
        TO_VER_0_1(1);

        private final int value;

        private ToProtoVersionEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * No explicit values are given, so any use of the ordinal follows declaration order.
     */
    public enum ToStatus {
        TO_ERR_NONE,  //无错误
        TO_ERR_MASK, //帧头错误
        TO_ERR_VERSION, //协议版本错误
        TO_ERR_UUID,    //设备UUID校验错误
        TO_ERR_OPERATE, //不支持的操作码
        TO_ERR_FLAG, //错误的应答标志
        TO_ERR_CRC   //CRC校验错误: 可能是数据受损导致
    }

    public static class ERR {
        public static final String ERROR = "ER";//错误
        public static final String ERRTAG = "ET";//错误
        public static final String FAIL = "FA";//失败
        public static final String OK = "OK";//成功
    }

    public static class ToType {
        public static String TO_ASKNONE = "00";//读写器应答，无返回值
        public static String TO_SCAN = "01";//条码数据通道
        public static String TO_RFID = "02";//RFID数据通道
        public static String TO_CMD = "03";//读写器指令通道
    }

    public static class ToFlag {
        public static String TO_FLAG_ACK = "00";//需要返回ACK
        public static String TO_FLAG_NONE = "01";//不需要返回ACK
    }

    //在数据类型为 读写器指令 (0x03) 这种情况下 操作码代表CMD
    public static class ToOperate {
        /**
         * TO_OP_CMD and TO_OP_SYNC share 03, so an equals check cannot tell them apart; DecryUtils
         * tests TO_OP_CMD for that code.
         */
        public static String TO_OP_NONE = "00";//无操作
        public static String TO_OP_SCAN = "01";//获取扫码条码
        public static String TO_OP_RFID = "02";//获取rfid标签数据
        public static String TO_OP_CMD = "03";//下发命令
        public static String TO_OP_SYNC = "03";//下发命令
        public static String TO_OP_DEV_STATS = "04";
        public static String TO_OP_FW_DOWNLOAD = "05";
        public static String TO_OP_FW_READBACK = "06";
        public static String TO_OP_IMAGE_READ = "07";
        public static String TO_OP_IMAGE_WRITE = "08";
        public static String TO_OP_REBOOT = "09";
        public static String TO_OP_BOOTLOADER = "0A";
        public static String TO_OP_FW_PART_STATE = "0B";
        public static String TO_OP_RESULT_DECODE = "0C";
        public static String TO_OP_FILE_READ = "0D";
        public static String TO_OP_FILE_WRITE = "0E";

    }

    /**
     * The constants carry no values, so ordinals depend on declaration order, and inserting one
     * shifts those after it.
     */
    public enum ToProtoPropertyEnum {
        TO_PRO_PTR,
        TO_PRO_LENGTH,
        TO_PRO_WIDTH,
        TO_PRO_HEIGHT,
        TO_PRO_BIT,
        TO_PRO_NAME,
        TO_PRO_VER_SOFTWARE,
        TO_PRO_VER_HARDWARE,
        TO_PRO_ADDRESS,
        TO_PRO_CMD_TYPE,    //命令类型：0xFF 读, 0x01， 写.
        TO_PRO_SYNC_MIN,
        TO_PRO_SYNC_MAX,
        TO_PRO_SYNC_IMG,
        TO_PRO_DEV_STATS,
        TO_PRO_SN,
        TO_PRO_BARCODE,
        TO_PRO_BOX,
        TO_PRO_TIME,
    }

    /**
     * Values follow declaration order, 0 to 2, and are read through getValue.
     */
    public enum ToPacketType {
        TO_PACKET_TYPE_NORMAL(0),     //普通包
        TO_PACKET_TYPE_ACK(1),        //应答包
        TO_PACKET_TYPE_SUB(2);        //拆包

        private final int value;

        private ToPacketType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
