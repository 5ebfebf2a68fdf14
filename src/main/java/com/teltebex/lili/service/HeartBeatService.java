package com.teltebex.lili.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import app.event.DurationHolder;

import com.teltebex.lili.client.ClientSender;
import com.teltebex.lili.client.ClientService;
import com.teltebex.lili.client.base.component.ClientComponent;
import com.teltebex.lili.client.base.component.ComponentManager;
import com.teltebex.lili.client.base.event.EventArg;
import com.teltebex.lili.client.base.event.IEventListener;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.type.LiliServerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the coach online on the socket once the server has acked the login (ClientLoginAckCmd
 * starts it). It pings every 30 s, and each pong (the DurationHolder of ClientPingAckCmd) keeps
 * the coach online; with no pong for 90 s the coach is offline and the client reconnects. After
 * every reconnect of the client the coach logs in again, and that login's ack starts this service
 * again, which puts the coach back online.
 */
public class HeartBeatService extends Service {

    private static final long PING_INTERVAL_MILLIS = 30 * 1000;
    private static final long PONG_TIMEOUT_MILLIS = 3 * PING_INTERVAL_MILLIS;

    private static volatile boolean online = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile long lastPong;
    private BaseClient client;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            final ClientSender sender = ClientService.getInstance().getClientSender();
            if (SystemClock.elapsedRealtime() - lastPong > PONG_TIMEOUT_MILLIS) {
                online = false;
                lastPong = SystemClock.elapsedRealtime();
                // connecting waits for the server, so it runs on the reconnect thread
                ClientComponent.RECONNET_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        sender.reConnect();
                    }
                });
            } else {
                sender.sendPing(System.currentTimeMillis());
            }
            handler.postDelayed(this, PING_INTERVAL_MILLIS);
        }
    };

    /** Added after ClientComponent's own listener, so it runs once the reconnect was tried. */
    private final IEventListener logInAgain = new IEventListener() {
        @Override
        public void onEvent(EventArg eventArgs) {
            online = false;
            if (client.isConnected()) {
                ClientService.getInstance().sendLogin();
            }
        }
    };

    public static boolean isOnline() {
        return online;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        client = ((ClientComponent) ComponentManager.getInstance().getComponent("ClientComponent")).getClient();
        client.getEventSource().addListener(LiliServerEvent.DISCONNECT, logInAgain);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        online = true;
        lastPong = SystemClock.elapsedRealtime();
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, PING_INTERVAL_MILLIS);
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onPong(DurationHolder pong) {
        lastPong = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        online = false;
        handler.removeCallbacks(beat);
        client.getEventSource().removeListener(LiliServerEvent.DISCONNECT, logInAgain);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
