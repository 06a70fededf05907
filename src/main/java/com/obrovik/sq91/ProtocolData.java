/*
 * Frame type for the sq91 package that adds nothing to the SDK ProtocolData. Its constructor
 * passes all nine values up, where only the operation code, data length and data are kept.
 */
package com.obrovik.sq91;

/**
 * One protocol frame: operate code, data length and data.
 */
public class ProtocolData extends com.obrovik.usdk.io.bean.ProtocolData {

    public ProtocolData(String identifier, String protocolVersion, String uniqueId, String protocolType,
                        String operationCode, String protocolFlag, String crc, int dataLength, String data) {
        super(identifier, protocolVersion, uniqueId, protocolType, operationCode, protocolFlag, crc, dataLength, data);
    }
}
