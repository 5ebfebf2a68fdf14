/*
 * Callback that processes one message received through a server connector.
 */
package com.teltebex.lili.client.base.net;

public interface IServerPacketHandler {

    void process(IServerConnector connector, Object message);
}
