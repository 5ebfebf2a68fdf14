/*
 * Wraps sends over the connection: each public send method builds one protobuf message, sets its
 * bytes as the body of a CommonMessage with a fixed type code, and hands it to the shared
 * IServerConnector, skipping the send when the network is off; reConnect only disconnects the
 * connector.
 */
package com.teltebex.lili.client;

import com.teltebex.lili.App;
import com.teltebex.lili.client.base.net.CommonMessage;
import com.teltebex.lili.client.base.net.IServerConnector;
import com.teltebex.lili.utils.HttpClientUtil;
import com.lili.proto.java.CoachLoginProto;
import com.lili.proto.java.CoachReportProto;
import com.lili.proto.java.PingProto;

public class ClientSender
{
	/**
	 * Static, so each new ClientSender replaces the connector used by every instance.
	 */
	private static IServerConnector client;
	
	public ClientSender(IServerConnector client)
	{
		this.client = client;
	}
	
	public void sendLogin(String token, String phoneNum, long coachId)
	{
		if (HttpClientUtil.isNetworkEnabled(App.getInstance())) {
			CommonMessage m = new CommonMessage((short) 1);
			CoachLoginProto.CoachLoginMsg.Builder b = CoachLoginProto.CoachLoginMsg.newBuilder();
			b.setToken(token);
			b.setPhoneNum(phoneNum);
			b.setCoachId(coachId);
			m.setBody(b.build().toByteArray());
			client.send(m);
		}
	}
	
	public void sendPing(long time)
	{
		if (HttpClientUtil.isNetworkEnabled(App.getInstance())) {
			CommonMessage m = new CommonMessage((short) 4);
			PingProto.PingMsg.Builder b = PingProto.PingMsg.newBuilder();
			b.setClientTimestamp(time);
			m.setBody(b.build().toByteArray());
			client.send(m);
		}
	}
	
	/**
	 * ClientService passes longitude as lge, latitude as lae and the direction as dir.
	 */
	public void sendLocation(double lge, double lae, float dir)
	{
		if (HttpClientUtil.isNetworkEnabled(App.getInstance())) {
			CommonMessage m = new CommonMessage((short) 2);
			CoachReportProto.CoachReportMsg.Builder b = CoachReportProto.CoachReportMsg.newBuilder();
			b.setLge(lge);
			b.setLae(lae);
			b.setDir(dir);
			m.setBody(b.build().toByteArray());
			client.send(m);
		}
	}
	
	public void reConnect()
	{
		client.disconnect();
	}
}
