/*
 * Turns a pong reply into a DurationHolder carrying the client timestamp that the server echoed,
 * and posts it on the default EventBus; a body that fails to parse only prints its stack trace, so
 * no event is posted.
 */
package com.teltebex.lili.client.command;

import app.event.DurationHolder;

import com.teltebex.lili.client.base.net.AbstractClientCommand;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lili.proto.java.PingProto;

import org.greenrobot.eventbus.EventBus;

/**
 * 心跳
 */
public class ClientPingAckCmd extends AbstractClientCommand {

    @Override
    public void execute(BaseClient client, CommonMessage message) {
        try {
            PingProto.PongMsg answer = PingProto.PongMsg.parseFrom(message.getBody());
            EventBus.getDefault().post(new DurationHolder(answer.getClientTimestamp()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
