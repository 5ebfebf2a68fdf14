package com.teltebex.lili.client.base.net;

import com.teltebex.lili.client.base.net.command.ICommand;

import fk.c_2;
import fk.d_2;

public abstract class AbstractClientCommand implements ICommand {
    protected static c_2 logger = d_2.a(AbstractClientCommand.class);

    /**
     * Does nothing; ClientPacketHandler calls the BaseClient overload below instead.
     */
    @Override
    public void execute(IClientConnection clientConnection, CommonMessage message)
            throws Exception {

    }

    public abstract void execute(BaseClient client, CommonMessage message);

}
