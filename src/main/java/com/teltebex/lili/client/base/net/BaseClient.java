/*
 * Server connection built on MinaServerConnector, with an event source that gets a DISCONNECT
 * event from disconnect() or from a retry check that finds no live session. start() tries one
 * connect; if that fails, it hands a RetryConnectServer to the shared reconnect executor.
 */
package com.teltebex.lili.client.base.net;

import com.teltebex.lili.client.base.component.ClientComponent;
import com.teltebex.lili.client.base.event.EventArg;
import com.teltebex.lili.client.base.event.EventSource;
import com.teltebex.lili.client.base.event.IEventSource;
import com.teltebex.lili.client.base.net.mina.MinaServerConnector;
import com.teltebex.lili.client.base.type.LiliServerEvent;
import com.teltebex.lili.client.base.util.TimeUtil;

import java.util.Date;

import org.apache.mina.filter.codec.ProtocolCodecFactory;

public class BaseClient extends MinaServerConnector {

    /**
     * Starts at the value TimeUtil gives when the client is built; this class changes it only
     * through setLastRetryTime.
     */
    private Date lastRetryTime = TimeUtil.getSysteCurTime();

    private int retryCount = 0;

    private IEventSource eventSource = new EventSource();

    public BaseClient(String ip, int port, IServerPacketHandler handler, ProtocolCodecFactory dCodecFactory) {
        super(ip, port, handler, dCodecFactory);
    }

    public void start() {

        if (connect()) {
            if (getSession() != null && getSession().isConnected()) {
            }
        } else {
            // The task runs on the executor's thread, so start() may return before DISCONNECT is
            // raised.
            ClientComponent.RECONNET_EXECUTOR.submit(new RetryConnectServer());
        }
    }

    @Override
    public void disconnect() {
        // Listeners are notified only after the parent's disconnect has returned.
        super.disconnect();
        eventSource.notifyListeners(new EventArg(this, LiliServerEvent.DISCONNECT));
    }

    public IEventSource getEventSource() {
        return eventSource;
    }

    /**
     * Listeners registered on the previous source are not carried over to the new one.
     */
    public void setEventSource(IEventSource eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * This task does not connect itself; it only raises DISCONNECT when the session is null or its
     * isConnected() check fails.
     */
    private class RetryConnectServer implements Runnable {

        @Override
        public void run() {
            try {
                if (getSession() == null || !getSession().isConnected()) {
                    if (eventSource != null) {
                        eventSource.notifyListeners(new EventArg(
                                BaseClient.this, LiliServerEvent.DISCONNECT));
                    }
                }
            } catch (Exception e) {
                // disconnect() raises DISCONNECT itself, so a failed check still reaches the
                // listeners.
                disconnect();
            }
        }
    }


    public Date getLastRetryTime() {
        return lastRetryTime;
    }

    public void setLastRetryTime(Date lastRetryTime) {
        this.lastRetryTime = lastRetryTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

}
