package com.teltebex.lili.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lili.proto.java.CoachLoginProto;
import com.lili.proto.java.CoachReportProto;
import com.lili.proto.java.PingProto;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.client.base.net.mina.CommonCodecFactory;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the coach socket server, which cannot be had: a Mina acceptor on 127.0.0.1
 * speaking the app's frames (CommonCodecFactory, protobuf bodies). Each answer carries the code of
 * the request. A login (1) is checked against the tokens the ApiServer issued and acked true or
 * false; a position report (2) of a logged-in session is recorded and echoed as its ack; a ping (4)
 * is answered with a pong echoing its time.
 */
public class SocketServer {

    /** One position report. */
    public static class Report {
        public final String coachId;
        public final double longitude;
        public final double latitude;
        public final float direction;

        Report(String coachId, CoachReportProto.CoachReportMsg msg) {
            this.coachId = coachId;
            this.longitude = msg.getLge();
            this.latitude = msg.getLae();
            this.direction = msg.getDir();
        }
    }

    private static final String COACH = "coach";

    private final ApiServer api;
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final List<String> logins = new ArrayList<String>();
    private final List<Report> reports = new ArrayList<Report>();
    private int pings;
    private volatile boolean pongs = true;

    private SocketServer(ApiServer api) {
        this.api = api;
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CommonCodecFactory()));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) throws InvalidProtocolBufferException {
                receive(session, (CommonMessage) message);
            }
        });
    }

    private synchronized void receive(IoSession session, CommonMessage message) throws InvalidProtocolBufferException {
        switch (message.getCode()) {
            case 1:
                CoachLoginProto.CoachLoginMsg login = CoachLoginProto.CoachLoginMsg.parseFrom(message.getBody());
                String coachId = String.valueOf(login.getCoachId());
                boolean valid = api.isToken(coachId, login.getToken());
                System.out.println("SocketServer: login of coach " + coachId + (valid ? " accepted" : " refused"));
                if (valid) {
                    session.setAttribute(COACH, coachId);
                    logins.add(coachId);
                }
                answer(session, message, CoachLoginProto.CoachLoginAckMsg.newBuilder().setIsSuccess(valid).build().toByteArray());
                break;
            case 2:
                CoachReportProto.CoachReportMsg report = CoachReportProto.CoachReportMsg.parseFrom(message.getBody());
                if (session.getAttribute(COACH) != null) {
                    reports.add(new Report((String) session.getAttribute(COACH), report));
                    answer(session, message, message.getBody());
                }
                break;
            case 4:
                pings++;
                if (pongs) {
                    long time = PingProto.PingMsg.parseFrom(message.getBody()).getClientTimestamp();
                    answer(session, message, PingProto.PongMsg.newBuilder().setClientTimestamp(time).build().toByteArray());
                }
                break;
            default:
                System.out.println("SocketServer: unknown code " + message.getCode());
        }
    }

    private static void answer(IoSession session, CommonMessage request, byte[] body) {
        CommonMessage answer = new CommonMessage(request.getCode());
        answer.setBody(body);
        session.write(answer);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port) that checks logins with api. */
    public static SocketServer start(ApiServer api, int port) {
        SocketServer server = new SocketServer(api);
        try {
            server.acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** The port, the value for ApiEndpoints.SOCKET_PORT_PROPERTY. */
    public int port() {
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        acceptor.dispose(true);
    }

    /** The coaches whose logins were accepted, in order. */
    public synchronized List<String> logins() {
        return new ArrayList<String>(logins);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    public synchronized int pings() {
        return pings;
    }

    /** Whether pings are answered (they are, unless a test stops it). */
    public void setPongs(boolean answer) {
        pongs = answer;
    }

    /** Closes every connection, as a network failure would. */
    public void dropConnections() {
        for (IoSession session : acceptor.getManagedSessions().values()) {
            session.closeNow();
        }
    }
}
