/*
 * Adapts an Apache MINA IoSession to the app's AbstractClientConnection. Outgoing messages, cipher
 * keys and close requests all go to the one session passed to the constructor, and getClientIP
 * derives an address string from that session. The isServerClosed flag is only stored and returned
 * here, and callers set it through setIsServerClosed.
 */
package com.teltebex.lili.client.base.net.mina;

import com.teltebex.lili.client.base.net.AbstractClientConnection;
import com.teltebex.lili.client.base.net.IClientPacketHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.mina.core.session.IoSession;

public class MinaClientConnection extends AbstractClientConnection {

    /**
     * May be null, in which case send and closeConnection do nothing.
     */
    private IoSession session = null;

    private boolean isServerClosed = false;

    public MinaClientConnection(IClientPacketHandler handler, IoSession session) {
        super(handler);
        this.session = session;
    }

    @Override
    public void send(Object msg) {
        if (session == null) {
            return;
        }
        // A message is written through b only when d() returns false and c() returns true;
        // otherwise it is dropped without any error.
        if (!session.d()) {
            if (session.c()) {
                session.b(msg);
            }
        }
    }

    @Override
    public void setEncryptionKey(int[] encryptionKey) {
        session.b("EncryptionKey", encryptionKey);
    }

    @Override
    public void setDecryptionKey(int[] decryptionKey) {
        session.b("DecryptionKey", decryptionKey);
    }

    @Override
    public void closeConnection(boolean immediately) {
        if (session != null && !session.d()) {
            session.close(immediately);
        }
    }

    @Override
    public String getClientIP() {
        String clientIP;
        if (this.session.ae() == null) {
            clientIP = "127.0.0.1";
        } else {
            final InetAddress inetAddress = ((InetSocketAddress) (this.session.ae())).getAddress();
            if (inetAddress == null) {
                clientIP = "127.0.0.1";
            } else {
                clientIP = inetAddress.getHostAddress();
            }
        }
        return clientIP;
    }

    @Override
    public IoSession getSession() {
        return this.session;
    }

    @Override
    public boolean isServerClosed() {
        return isServerClosed;
    }

    @Override
    public void setIsServerClosed(boolean isClose) {
        this.isServerClosed = isClose;
    }
}
