package com.teltebex.lili.client.base.component;

import com.teltebex.lili.client.base.net.command.ICommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the command that handles a received message by its code. The server answers each request
 * under the request's own code: login 1, position report 2, ping 4. The commands are the classes
 * of getCommandPacketName() named here.
 */
public abstract class CommandComponent implements IComponent {

    private final Map<Short, ICommand> commands = new HashMap<Short, ICommand>();

    public abstract String getCommandPacketName();

    /** The command for the code, or null when no command handles it. */
    public ICommand getCommand(short code) {
        return commands.get(code);
    }

    public boolean initialize() {
        try {
            add((short) 1, "ClientLoginAckCmd");
            add((short) 2, "ClientReportAckCmd");
            add((short) 4, "ClientPingAckCmd");
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void add(short code, String name) throws ReflectiveOperationException {
        commands.put(code, (ICommand) Class.forName(getCommandPacketName() + "." + name).newInstance());
    }

    public boolean start() {
        return true;
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void reload() {
    }

    public String[] getBeanName() {
        return null;
    }
}
