package com.teltebex.lili.client.base.net.mina;

import com.teltebex.lili.client.base.net.IServerConnector;
import com.teltebex.lili.client.base.net.IServerPacketHandler;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;

import com.teltebex.lili.client.base.net.CommonMessage;

/**
 * A Mina connection to the server. Received messages go to the packet handler, on Mina's worker
 * threads; a connection that the server or the network closes ends in disconnect().
 */
public class MinaServerConnector implements IServerConnector {

    private static final long CONNECT_TIMEOUT_MILLIS = 10000;

    private final String address;
    private final int port;
    private final IServerPacketHandler packetHandler;
    private final NioSocketConnector connector = new NioSocketConnector();
    private volatile IoSession session;
    private boolean connectedBefore;
    private int maxReconnectTimes;
    private int reconnectedTimes;

    public MinaServerConnector(String address, int port, IServerPacketHandler packetHandler,
            ProtocolCodecFactory codecFactory) {
        this.address = address;
        this.port = port;
        this.packetHandler = packetHandler;
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));
        connector.getFilterChain().addLast("executor", new ExecutorFilter());
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession s, Object message) {
                packetHandler.process(MinaServerConnector.this, message);
            }

            @Override
            public void sessionClosed(IoSession s) {
                if (s == session) {
                    disconnect();
                }
            }
        });
    }

    public IoSession getSession() {
        return session;
    }

    @Override
    public boolean isConnected() {
        IoSession s = session;
        return s != null && s.isConnected();
    }

    /** Closes the connection; the session is let go first, so its close is not taken for a drop. */
    @Override
    public void disconnect() {
        IoSession s = session;
        session = null;
        if (s != null) {
            s.closeNow();
        }
    }

    /** Connects and waits for the outcome; true when connected. */
    @Override
    public boolean connect() {
        ConnectFuture future = connector.connect(new InetSocketAddress(address, port));
        future.awaitUninterruptibly();
        if (!future.isConnected()) {
            return false;
        }
        if (connectedBefore) {
            reconnectedTimes++;
        }
        connectedBefore = true;
        session = future.getSession();
        return true;
    }

    /** Sends the message; without a connection it is dropped. */
    @Override
    public void send(CommonMessage command) {
        IoSession s = session;
        if (s != null && s.isConnected() && !s.isClosing()) {
            s.write(command);
        }
    }

    /** Sends the message and waits for it to be written, at most timeout ms. */
    @Override
    public void send(CommonMessage command, int timeout) {
        IoSession s = session;
        if (s != null && s.isConnected() && !s.isClosing()) {
            s.write(command).awaitUninterruptibly(timeout);
        }
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public int getMaxReconnectTimes() {
        return maxReconnectTimes;
    }

    @Override
    public void setMaxReconnectTimes(int max) {
        maxReconnectTimes = max;
    }

    /** How many times a connection was made again after the first. */
    @Override
    public int getReconnectedTimes() {
        return reconnectedTimes;
    }

    @Override
    public IServerPacketHandler getPacketHandler() {
        return packetHandler;
    }
}
