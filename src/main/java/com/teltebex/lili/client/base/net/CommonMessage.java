package com.teltebex.lili.client.base.net;

/**
 * One message of the coach socket: its code and its body, a serialized protobuf message.
 */
public class CommonMessage {

    private final short code;
    private byte[] body = new byte[0];

    public CommonMessage(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
