/*
 * Turns CommonMessage objects into length-prefixed frames for Mina, and frames back into messages.
 * The encoder builds one buffer per message. The decoder is fed Mina's accumulated bytes and
 * returns false until a whole frame is there, so a partial read waits for more. One encoder and
 * one decoder serve every session.
 */
package com.teltebex.lili.client.base.net.mina;

import com.teltebex.lili.client.base.net.CommonMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Frames of {@link CommonMessage} on the socket: a 4-byte length of what follows, the 2-byte code,
 * then the body. A frame is decoded once all of it has arrived.
 */
public class CommonCodecFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            CommonMessage m = (CommonMessage) message;
            // The six header bytes are the int length and the short code. A 3-byte body gives a
            // 9-byte buffer whose length field is 5.
            IoBuffer frame = IoBuffer.allocate(6 + m.getBody().length);
            frame.putInt(2 + m.getBody().length).putShort(m.getCode()).put(m.getBody()).flip();
            out.write(frame);
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            if (!in.prefixedDataAvailable(4)) {
                return false;
            }
            // The length counts the code too, so 2 is taken off: a length field of 5 leaves a
            // 3-byte body. The code is read before the body because it comes first on the wire.
            byte[] body = new byte[in.getInt() - 2];
            CommonMessage m = new CommonMessage(in.getShort());
            in.get(body);
            m.setBody(body);
            out.write(m);
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
