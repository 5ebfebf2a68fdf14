/*
 * Callback that processes one incoming message for a given client connection.
 */
package com.teltebex.lili.client.base.net;

public interface IClientPacketHandler {
    void process(IClientConnection connection, Object message);
}
