/*
 * Routes each server packet to the command registered for its code in ClientCmdComponent, and logs
 * and drops packets it cannot route.
 */
package com.teltebex.lili.client.base.net;

import com.teltebex.lili.client.base.component.ClientCmdComponent;
import com.teltebex.lili.client.base.component.ComponentManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientPacketHandler implements IServerPacketHandler {

    private static Logger LOGGER = LoggerFactory.getLogger(ClientPacketHandler.class);

    public ClientPacketHandler() {

    }

    @Override
    public void process(IServerConnector conn, Object message) {

        // A message that is not a CommonMessage throws ClassCastException out of process, because
        // this cast is outside the try.
        short cmdType = ((CommonMessage) message).getCode();

        // The component is looked up again for every packet rather than cached.
        ClientCmdComponent cmdModule = (ClientCmdComponent) ComponentManager.getInstance()
                .getComponent(ClientCmdComponent.NEW_NAME);

        if (cmdModule == null) {
            LOGGER.error("CommandModule not found");
        } else {
            AbstractClientCommand command = (AbstractClientCommand) cmdModule
                    .getCommand(cmdType);
            if (command != null) {
                try {
                    command.execute((BaseClient) conn, (CommonMessage) message);
                } catch (Exception ex) {
                    // Command failures, including conn not being a BaseClient, are logged and
                    // swallowed, so the next packet is still handled.
                    LOGGER.error("", ex);
                }
            } else {
                LOGGER.error(" Can not found fs code = " + (int) cmdType + ",drop this packet.");
            }
        }
    }

}
