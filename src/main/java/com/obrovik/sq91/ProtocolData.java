package com.obrovik.sq91;

/**
 * Header fields and data of one protocol frame.
 */
public class ProtocolData {
    public String identifier;
    public String protocolVersion;
    public String uniqueId;
    public String protocolType;
    public String operationCode;
    public String protocolFlag;
    public String crc;
    public int dataLength;
    public String data;

    public ProtocolData(String identifier, String protocolVersion, String uniqueId, String protocolType,
                        String operationCode, String protocolFlag, String crc, int dataLength, String data) {
        this.identifier = identifier;
        this.protocolVersion = protocolVersion;
        this.uniqueId = uniqueId;
        this.protocolType = protocolType;
        this.operationCode = operationCode;
        this.protocolFlag = protocolFlag;
        this.crc = crc;
        this.dataLength = dataLength;
        this.data = data;
    }
}
