/*
 * Checks three rules of the socket client without a server: the frame layout that
 * CommonCodecFactory writes and reads, the command ClientCmdComponent chooses for each answer
 * code, and the retry budget that the ClientComponent disconnect listener keeps on a BaseClient.
 */
package com.teltebex.lili.client.base.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltebex.lili.client.base.event.EventArg;
import com.teltebex.lili.client.base.event.IEventListener;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.net.ClientPacketHandler;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.client.base.net.mina.CommonCodecFactory;
import com.teltebex.lili.client.base.type.LiliServerEvent;
import com.teltebex.lili.client.command.ClientLoginAckCmd;
import com.teltebex.lili.client.command.ClientPingAckCmd;
import com.teltebex.lili.client.command.ClientReportAckCmd;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Date;

/**
 * The rules the socket client rests on: the frames, the command chosen by code, the reconnect
 * budget.
 */
public class ClientRulesTest {

    @Test
    public void aFrameCarriesCodeAndBodyAndDecodesOnceWhole() throws Exception {
        CommonCodecFactory codec = new CommonCodecFactory();
        // A ProtocolCodecSession queues the encoder's and decoder's output to be polled; the
        // metadata below marks the transport as fragmenting, so the decoder keeps a partial frame
        // in the session between calls.
        ProtocolCodecSession session = new ProtocolCodecSession();
        // a stream socket's data may come in parts, which the decoder then gathers
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        CommonMessage login = new CommonMessage((short) 1);
        login.setBody(new byte[] {7, 8, 9});
        codec.getEncoder(session).encode(session, login, session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        // A frame is a 4-byte big-endian length that counts code plus body (2 + 3 = 5), then the
        // 2-byte code 1, then the body 7, 8, 9.
        assertArrayEquals(new byte[] {0, 0, 0, 5, 0, 1, 7, 8, 9}, frame.array());

        // a frame that arrives in two parts, with the next one behind it
        codec.getDecoder(session).decode(session, IoBuffer.wrap(new byte[] {0, 0, 0, 5, 0, 4, 7}), session.getDecoderOutput());
        // The first chunk holds length 5, code 4 and one body byte, so nothing is output until the
        // rest arrives.
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        // The second chunk ends the first frame with 8 and 9 and holds a whole second frame of
        // length 2: code 2 and an empty body.
        codec.getDecoder(session).decode(session, IoBuffer.wrap(new byte[] {8, 9, 0, 0, 0, 2, 0, 2}), session.getDecoderOutput());
        CommonMessage ping = (CommonMessage) session.getDecoderOutputQueue().poll();
        assertEquals(4, ping.getCode());
        assertArrayEquals(new byte[] {7, 8, 9}, ping.getBody());
        CommonMessage report = (CommonMessage) session.getDecoderOutputQueue().poll();
        assertEquals(2, report.getCode());
        assertEquals(0, report.getBody().length);
    }

    @Test
    public void eachAnswerRunsTheCommandOfItsCode() {
        ClientCmdComponent commands = new ClientCmdComponent();
        // initialize must succeed before any lookup; codes 1, 2 and 4 map to the login, report and
        // ping answer commands, while code 3 has none and gives null.
        assertTrue(commands.initialize());
        assertTrue(commands.getCommand((short) 1) instanceof ClientLoginAckCmd);
        assertTrue(commands.getCommand((short) 2) instanceof ClientReportAckCmd);
        assertTrue(commands.getCommand((short) 4) instanceof ClientPingAckCmd);
        assertNull(commands.getCommand((short) 3));
    }

    @Test
    public void reconnectsStopAfterTwentyTriesAndResumeAMinuteLater() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // each connect attempt fails.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        BaseClient client = new BaseClient("127.0.0.1", closedPort, new ClientPacketHandler(), new CommonCodecFactory());
        // The listener field of a new ClientComponent is the disconnect handler under test; the
        // event names the client as its source.
        IEventListener reconnect = new ClientComponent().listerner;
        EventArg drop = new EventArg(client, LiliServerEvent.DISCONNECT);

        // At 19 retries one more try is allowed, which raises the count to 20.
        client.setRetryCount(19);
        reconnect.onEvent(drop);
        assertEquals(20, client.getRetryCount());
        // At 20 tries, with the last one 30 s ago, the handler neither retries nor changes the
        // time, because the budget is spent.
        Date lastTry = new Date(System.currentTimeMillis() - 30000);
        client.setLastRetryTime(lastTry);
        reconnect.onEvent(drop);
        assertEquals(20, client.getRetryCount());
        assertEquals(lastTry, client.getLastRetryTime());

        // Once the last try is 120 s old, past the minute, the count starts over and this try
        // makes it 1.
        client.setLastRetryTime(new Date(System.currentTimeMillis() - 120000));
        reconnect.onEvent(drop);
        assertEquals(1, client.getRetryCount());
    }
}
