/*
 * Handles the server's login acknowledgement. A successful ack starts ClientService with the
 * application instance, and any failure sends the login again.
 */
package com.teltebex.lili.client.command;

import com.teltebex.lili.App;
import com.teltebex.lili.client.ClientService;
import com.teltebex.lili.client.base.net.AbstractClientCommand;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.utils.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lili.proto.java.CoachLoginProto;

/**
 * 登录应答
 */
public class ClientLoginAckCmd extends AbstractClientCommand {

    @Override
    public void execute(BaseClient client, CommonMessage message) {
        LogUtil.printLogW("_________execute____connect_____");
        try {
            CoachLoginProto.CoachLoginAckMsg answer = CoachLoginProto.CoachLoginAckMsg.parseFrom(message.getBody());
            // A failed ack waits 5000 ms on the handling thread before resending, so each failure
            // is followed by a new login attempt.
            if (answer.getIsSuccess()) {
                LogUtil.printLogW("_________execute____getIsSuccess_____");
                ClientService.getInstance().startService(App.getInstance());
            } else {
                //登录失败,再试
                Thread.sleep(5000);
                ClientService.getInstance().sendLogin();
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed ack counts as a failure but is resent at once, with no wait.
            e.printStackTrace();
            //登录失败,再试
            ClientService.getInstance().sendLogin();
        } catch (InterruptedException e) {
            // An interrupt during the wait ends handling without resending the login.
            e.printStackTrace();
        }
    }

}
