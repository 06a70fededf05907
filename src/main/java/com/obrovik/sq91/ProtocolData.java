package com.obrovik.sq91;

/**
 * Header fields and data of one protocol frame.
 */
public class ProtocolData extends com.obrovik.usdk.io.bean.ProtocolData {

    public ProtocolData(String identifier, String protocolVersion, String uniqueId, String protocolType,
                        String operationCode, String protocolFlag, String crc, int dataLength, String data) {
        super(identifier, protocolVersion, uniqueId, protocolType, operationCode, protocolFlag, crc, dataLength, data);
    }
}
