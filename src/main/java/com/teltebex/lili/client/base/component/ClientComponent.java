/*
 * Component owning the socket client. initialize reads host and port from ApiEndpoints, so it must
 * run before start. start builds a BaseClient with the packet handler and codec, subscribes to its
 * DISCONNECT event and connects; stop disconnects it. The disconnect listener restarts the client
 * under a capped retry count.
 */
package com.teltebex.lili.client.base.component;

import app.api.ApiEndpoints;

import com.teltebex.lili.client.base.event.EventArg;
import com.teltebex.lili.client.base.event.IEventListener;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.net.ClientPacketHandler;
import com.teltebex.lili.client.base.net.mina.CommonCodecFactory;
import com.teltebex.lili.client.base.type.LiliServerEvent;
import com.teltebex.lili.client.base.util.NamedThreadFactory;
import com.teltebex.lili.client.base.util.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClientComponent implements IComponent {
	
	private static Logger LOGGER = LoggerFactory.getLogger(ClientComponent.class);
    /**
     * Retry cap; the count resets only when the last retry is older than MAX_RECONNECT_MINS.
     */
    public static final int MAX_RECONNECT_COUNT = 20;
    public static final int MAX_RECONNECT_MINS = 1;
    public static final ExecutorService RECONNET_EXECUTOR = Executors.newFixedThreadPool(1, new NamedThreadFactory("FSComponent-reconnect")); // 重连线程池
    private String ip;
    private int port;
    private BaseClient client;
    
    protected ServerStopListerner listerner = new ServerStopListerner();

    public String getName() {
        return "ClientComponent";
    }

    public boolean initialize() {
    	ip = ApiEndpoints.getHost();
    	port = ApiEndpoints.getPort();

        return true;
    }

    public boolean start() {
        // Each call builds a new client and replaces the stored one.
        client = new BaseClient(ip, port, new ClientPacketHandler(), new CommonCodecFactory());
        client.getEventSource().addListener(LiliServerEvent.DISCONNECT, listerner);
        client.start();
        
        return true;
    }

    public void stop() {
    	if (client != null) {
    		client.disconnect();
    	}
    }

    public void destroy() {

    }
    
    public BaseClient getClient() {
		return client;
	}

	public void setClient(BaseClient client) {
		this.client = client;
	}

	public void reload() {

    }

	public String[] getBeanName() {
		return null;
	}
	
	/**
	 * If more than MAX_RECONNECT_MINS, as TimeUtil.timeSpan measures in minutes, has passed since
	 * the last retry, the count resets to 0. Below MAX_RECONNECT_COUNT the count goes up, the
	 * retry time is stamped and start is called again. Example: the 20th retry sets the count to
	 * 20. Any later disconnect is then ignored unless it comes more than a minute after that
	 * retry.
	 */
	private class ServerStopListerner implements IEventListener {
    	  public void onEvent(EventArg arg){
              synchronized(arg) {
            	  BaseClient client = (BaseClient)arg.getSource();
            	  LOGGER.info(String.format("Disconnect from server %s:%d", client.getAddress(), client.getPort()));
            	  if (client != null) {
            		  if (TimeUtil.timeSpan(client.getLastRetryTime(), TimeUtil.getSysteCurTime(), "min") > ClientComponent.MAX_RECONNECT_MINS) {
            			  client.setRetryCount(0);
            		  }
            		  if (client.getRetryCount() < ClientComponent.MAX_RECONNECT_COUNT) {
            			  client.setRetryCount(client.getRetryCount() + 1);
            			  LOGGER.error(String.format("[%dth] Trying reconnect to BaseServer %s:%d", client.getRetryCount(), client.getAddress(), client.getPort()));
            			  client.setLastRetryTime(TimeUtil.getSysteCurTime());
            			  client.start();
            		  }
            		  
            	  }
              }
          }
      }

}
