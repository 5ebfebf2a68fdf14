/*
 * Base for commands run on server packets; subclasses implement the BaseClient overload, which
 * ClientPacketHandler calls.
 */
package com.teltebex.lili.client.base.net;

import com.teltebex.lili.client.base.net.command.ICommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractClientCommand implements ICommand {
    protected static Logger logger = LoggerFactory.getLogger(AbstractClientCommand.class);

    /**
     * Left empty, so this path runs no command logic.
     */
    @Override
    public void execute(IClientConnection clientConnection, CommonMessage message)
            throws Exception {

    }

    public abstract void execute(BaseClient client, CommonMessage message);

}
