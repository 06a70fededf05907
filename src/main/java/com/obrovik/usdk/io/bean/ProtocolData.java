package com.obrovik.usdk.io.bean;

/**
 * One protocol frame: operate code, data length and data. The other header fields are passed in
 * but not kept, as nothing reads them.
 */
public class ProtocolData {
    public String operationCode;
    public int dataLength;
    public String data;

    public ProtocolData(String identifier, String protocolVersion, String uniqueId, String protocolType,
                        String operationCode, String protocolFlag, String crc, int dataLength, String data) {
        this.operationCode = operationCode;
        this.dataLength = dataLength;
        this.data = data;
    }
}
