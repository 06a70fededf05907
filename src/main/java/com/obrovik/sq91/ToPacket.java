package com.obrovik.sq91;

/**
 * Fields of one frame, as hex text: mark, version, uuid, type, operate, flag, crc, length, data.
 */
public class ToPacket extends com.obrovik.usdk.io.packet.ToPacket {
}
