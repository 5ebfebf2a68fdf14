/*
 * Command component named by the mutable NEW_NAME, pointing at the
 * com.teltebex.lili.client.command package.
 */
package com.teltebex.lili.client.base.component;

public class ClientCmdComponent extends CommandComponent {
    public static String NEW_NAME = "ClientCommand";

    @Override
    public String getCommandPacketName() {
    	return "com.teltebex.lili.client.command";
    }

    @Override
    public String getName() {
        return NEW_NAME;
    }
}
