package com.teltebex.lili.client.base.net;

/**
 * 这是一个通用持有ClientConnection的接口. 一些类需要保持和ClientConnection的引用关系时,
 * 只要实现此接口即可.
 */
public interface IConnectionHolder {
    /**
     * 获得当前ClientConnection的引用
     */
    IClientConnection getClientConnection();

    /**
     * 设置当前ClientConnection的引用
     *
     * @param targetClientConnection
     */
    void setClientConnection(IClientConnection targetClientConnection);

    /**
     * 在链接断开时调用此方法, 这样Holder拥有者就可以知道链接断开了
     */
    void onDisconnect();
}
