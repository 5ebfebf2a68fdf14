/*
 * Command run for one message on a client connection; implementations may throw any exception.
 */
package com.teltebex.lili.client.base.net.command;

import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.client.base.net.IClientConnection;

/**
 * 命令接口
 *
 */
public interface ICommand {

    void execute(IClientConnection clientConnection, CommonMessage message) throws Exception;
}
