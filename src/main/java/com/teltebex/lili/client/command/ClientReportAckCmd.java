/*
 * Logs receipt of the report acknowledgement and parses its body as a CoachReportMsg; a body that
 * fails to parse only prints its stack trace and nothing else happens.
 */
package com.teltebex.lili.client.command;

import com.teltebex.lili.client.base.net.AbstractClientCommand;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.utils.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lili.proto.java.CoachReportProto;

public class ClientReportAckCmd extends AbstractClientCommand {

    @Override
    public void execute(BaseClient client, CommonMessage message) {
        LogUtil.printLogW("_________execute____ClientReportAckCmd_4___");
        try {
            CoachReportProto.CoachReportMsg.parseFrom(message.getBody());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
