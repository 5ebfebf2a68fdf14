/*
 * Contract for a connection to a server: connecting, disconnecting, sending CommonMessages,
 * reconnect limits and the handler for incoming packets.
 */
package com.teltebex.lili.client.base.net;

public interface IServerConnector {

    boolean isConnected();

    /** 主动断开 */
    void disconnect();

    boolean connect();

    void send(CommonMessage command);

    public void send(CommonMessage command, int timeout);

    String getAddress();

    int getPort();

    int getMaxReconnectTimes();

    void setMaxReconnectTimes(int max);

    int getReconnectedTimes();

    IServerPacketHandler getPacketHandler();
}
