package com.teltebex.lili.client.base.event;

/**
 * One event: its type and the object it happened to.
 */
public class EventArg {

    private final Object source;
    private final int type;

    public EventArg(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}
