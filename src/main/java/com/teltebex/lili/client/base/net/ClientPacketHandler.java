package com.teltebex.lili.client.base.net;

import com.teltebex.lili.client.base.component.ClientCmdComponent;
import com.teltebex.lili.client.base.component.ComponentManager;

import fk.c_2;
import fk.d_2;

public class ClientPacketHandler implements IServerPacketHandler {

    private static c_2 LOGGER = d_2.a(ClientPacketHandler.class);

    public ClientPacketHandler() {

    }

    /**
     * message must be a CommonMessage and conn a BaseClient, or the casts throw
     * ClassCastException.
     */
    @Override
    public void process(IServerConnector conn, Object message) {

        short cmdType = ((CommonMessage) message).getCode();

        // The component is looked up on every packet, so one registered after startup is still
        // found.
        ClientCmdComponent cmdModule = (ClientCmdComponent) ComponentManager.getInstance()
                .getComponent(ClientCmdComponent.NEW_NAME);

        if (cmdModule == null) {
            LOGGER.e("CommandModule not found");
        } else {
            AbstractClientCommand command = (AbstractClientCommand) cmdModule
                    .getCommand(cmdType);
            if (command != null) {
                try {
                    command.execute((BaseClient) conn, (CommonMessage) message);
                } catch (Exception ex) {
                    // Command failures are logged and the packet is dropped; they never reach the
                    // connector.
                    LOGGER.e("", ex);
                }
            } else {
                LOGGER.e(" Can not found fs code = " + (int) cmdType + ",drop this packet.");
            }
        }
    }

}
