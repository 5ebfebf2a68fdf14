/*
 * Contract for one client-side connection over a MINA IoSession: sending, per-connection
 * attributes, encryption keys, closing, and a link to an IConnectionHolder.
 */
package com.teltebex.lili.client.base.net;

import org.apache.mina.core.session.IoSession;

public interface IClientConnection {

    void setEncryptionKey(int[] key);

    void setDecryptionKey(int[] key);

    IClientPacketHandler getPacketHandler();

    IoSession getSession();

    void send(Object message);

    Object getAttribute(Object key);

    void setAttribute(Object key, Object value);

    void closeConnection(boolean flag);

    String getClientIP();

    void onDisconnect();

    IConnectionHolder getHolder();

    void setHolder(IConnectionHolder holder);

    boolean isServerClosed();

    void setIsServerClosed(boolean flag);

}
