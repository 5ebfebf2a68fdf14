/*
 * Holds numeric server event codes; DISCONNECT has the value 0.
 */
package com.teltebex.lili.client.base.type;

/**
 * <p>Description: 对local server的事件说明</p>
 */

public class LiliServerEvent {
    public static int DISCONNECT = 0;
}
