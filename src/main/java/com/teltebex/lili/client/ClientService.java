/*
 * Process-wide singleton that brings up the socket client once and routes login and location
 * reports through it. lanuch initializes the component manager, registers the command and client
 * components, starts them, then wraps the client component's BaseClient in a ClientSender. isInit
 * stops later calls from repeating this until reLanuch or stopService clears it. The send methods
 * call lanuch when the sender is still null. startService and stopService control
 * HeartBeatService.
 */
package com.teltebex.lili.client;

import android.content.Context;
import android.content.Intent;

import com.teltebex.lili.config.AppData;

import com.baidu.location.BDLocation;
import com.teltebex.lili.App;
import com.teltebex.lili.client.base.component.ClientCmdComponent;
import com.teltebex.lili.client.base.component.ClientComponent;
import com.teltebex.lili.client.base.component.ComponentManager;
import com.teltebex.lili.client.base.net.BaseClient;
import com.teltebex.lili.client.base.util.ClassUtil;
import com.teltebex.lili.service.HeartBeatService;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;

import org.slf4j.LoggerFactory;

public class ClientService
{
	private static ClientService instance = null;
	private ClientSender clientSender = null;
	private boolean isInit = false;
	
	private ClientService() { }
	
	public synchronized static ClientService getInstance()
	{
		if (instance == null) {
			instance = new ClientService();
		}
		
		return instance;
	}
	
	/**
	 * 获取ClientSender发送类
	 */
	public synchronized ClientSender getClientSender()
	{
		return clientSender;
	}
	
	/**
	 * Clearing isInit first forces lanuch to rebuild the components and the sender.
	 */
	public void reLanuch()
	{
		this.isInit = false;
		lanuch();
	}
	
	/**
	 * 初始化组件并创建ClientSender
	 * @return 是否已初始化
	 */
	public boolean lanuch()
	{
		// Returns false with no network even if already initialized, because the isInit check sits
		// inside the network check; after an earlier or a new successful init it returns true.
		boolean initClient = false;
		if (HttpClientUtil.isNetworkEnabled(App.getInstance()))
		{
			if (isInit) {
				return isInit;
			}
			
			if (ComponentManager.getInstance().init()) {
				LoggerFactory.getLogger(ClientService.class).error(ClassUtil.getClasses("c").toString());
		        // A failed registration or start returns false with isInit still false, so the
		        // next call tries again.
		        if (!(ComponentManager.getInstance().addComponent(ClientCmdComponent.class.getName()))
		        		|| !(ComponentManager.getInstance().addComponent(ClientComponent.class.getName()))
		        		|| !ComponentManager.getInstance().start()) {
		        	return initClient;
		        }
		        // Looked up by the same name that ClientComponent.getName returns.
		        ClientComponent socketComponent = (ClientComponent)ComponentManager.getInstance().getComponent("ClientComponent");
		        BaseClient client = socketComponent.getClient();
		        this.clientSender = new ClientSender(client);
		        this.isInit = true;
				LogUtil.printLogW("_______lanuch_______");
		        initClient = true;
			}
	        
		}
		return initClient;
	}
	
	/**
	 * 发送登录请求
	 */
	public void sendLogin()
	{
		// A missing sender is made first by lanuch; the login follows once it stands.
		if (clientSender == null)
			lanuch();
		if (clientSender != null)
		{
			AppData appData = App.getAppData();
			if (appData != null) {
				String coachId = appData.getUserId();
				if (!ABTextUtil.isEmpty(coachId))
				{
					LogUtil.printLogW("____________sendLogin___________" + coachId);
					// The user id string is parsed as the coach id; a non-numeric id makes
					// Long.valueOf throw NumberFormatException.
					clientSender.sendLogin(appData.getToken(), appData.getMobile(), Long.valueOf(coachId));
				}
			}
		}
	}
	
	/**
	 * 发送位置上报请求
	 */
	public void sendLocation(BDLocation location)
	{	
		// With no sender, this location only triggers lanuch and is not sent; a later call sends.
		if (clientSender == null) {
			LogUtil.printLogW("____clientSender null______");
			lanuch();
		}
		else {
			if (location != null) {
				LogUtil.printLogW(location.getLongitude() + "___________sendLocation__________" + location.getLatitude() + "___dir____" + location.getDirection());
				clientSender.sendLocation(location.getLongitude(), location.getLatitude(), location.getDirection());
			}
			else
				LogUtil.printLogW("____sendLocation null______");
		}
	}
	
	/**
	 * 停止心跳后台服务
	 */
	public void stopService(Context context)
	{
		Intent intent = new Intent(context, HeartBeatService.class);   
		context.stopService(intent);
		// Reset so the next lanuch initializes the components again.
		isInit = false;
	}
    
	/**
	 * 启动心跳后台服务
	 */
	public void startService(Context context)
	{
		Intent intent = new Intent(context, HeartBeatService.class);   
		context.startService(intent);	
	}
}
