/*
 * Connects the app to the RongIM chat kit through one shared instance. That instance registers
 * itself as the conversation and conversation-list listener, user-info provider, location provider
 * and message-receive listener. It also swaps RongIM's default extension module for
 * MyExtensionModule and turns on read receipts for private chats. Incoming messages go through
 * onReceived, which finds a sender name and raises a notification with sound or vibration unless
 * that conversation is on screen. getUserInfo answers RongIM from a 100-entry LRU cache; on a miss
 * it loads coach or student profiles, turns avatar keys into URLs and pushes the result back with
 * refreshUserInfoCache.
 */
package com.teltebex.lili.utils.rongchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.activity.rongchat.LocationPreviewActivity;
import com.teltebex.lili.bean.StudentInfoBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.NotificationUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import app.http.ResponseErrorHandler;

import io.rong.common.SystemUtils;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.NotificationUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

/**
 * 融云IMKit应用上下文
 */
public class RongChatContext implements RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener, RongIM.LocationProvider, RongIM.UserInfoProvider
		, RongIMClient.ConnectionStatusListener,RongIMClient.OnReceiveMessageListener {


	/**
	 * The shared instance, created by init and null until init has run.
	 */
	static  RongChatContext mRongCloudInstance;
	private Context mContext;
	/**
	 * Maps user id to UserInfo, keeping at most 100 entries and evicting the least recently used;
	 * the avatar loaders fill it and getUserInfo reads it.
	 */
	LruCache<String, UserInfo> userInfoMap= new LruCache<String, UserInfo>(100);

	/**
	 * The constructor is what registers every RongIM callback, so this must run before RongIM
	 * needs them. Once the instance exists, later calls do nothing, and the first context passed
	 * is the one kept.
	 */
	public static void init(Context context) {
		if (RongChatContext.mRongCloudInstance == null) {
			synchronized (RongChatContext.class) {
				// The second null check under the class lock stops two racing callers from both
				// building an instance and registering the listeners twice.
				if (RongChatContext.mRongCloudInstance == null) {
					RongChatContext.mRongCloudInstance = new RongChatContext(context);
				}
			}
		}
	}
	
	private RongChatContext(Context context) {
		mContext = context;
		initListener();
	}

	/**
	 * One object takes every role, so all the callbacks share mContext and the same user cache.
	 */
	private void initListener() {
		RongIM.setConversationBehaviorListener(this);// 设置会话界面操作的监听器。
		RongIM.setConversationListBehaviorListener(this);// 设置会话列表界面操作的监听器。
		// The true flag asks RongIM to keep its own cache of the returned user info, in addition
		// to the local LRU.
		RongIM.setUserInfoProvider(this, true);// 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
		RongIM.setLocationProvider(this);// 设置地理位置提供者
		setInputProvider();
		setReadReceiptConversationType();
	}

	// 用自定义的扩展模块替换默认扩展模块
	private void setInputProvider() {
		// The receive listener is registered here, so the extension-module step and message
		// handling are set up together.
		RongIM.setOnReceiveMessageListener(this);// 设置消息接收监听器。
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
		IExtensionModule defaultModule = null;
		// If the list is null or holds no DefaultExtensionModule, nothing is unregistered and
		// MyExtensionModule is not added.
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
			}
		}
	}

	// 设置接收 阅读回执 的会话类型
	private void setReadReceiptConversationType(){
		// Only PRIVATE conversations are listed, so group and other conversation types get no read
		// receipts.
		Conversation.ConversationType[] conversationTypes = {
				Conversation.ConversationType.PRIVATE,
		};

		RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
	}

	//开始定位。
	//context - 应用上下文。
	//LocationCallback - 定位结果的回调。
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
		LogUtil.printLogI("");
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 接收到消息.
	 */
	@Override
	public boolean onReceived(Message message, int i) {
		LogUtil.printLogI("");
		MessageContent messageContent = message.getContent();
		LogUtil.printLogI("messageContent.getClass()=" + messageContent.getClass());
		LogUtil.printLogI("message.getTargetId()=" + message.getTargetId());
		String userName = null;

		// The name comes from RongIM's user cache. A null name here makes showChatMsgNotification
		// fetch the student profile before it notifies.
		UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
		if (userInfo != null) {
			userName = userInfo.getName();
		}

		// A notification appears when the app is in the background, or when it is in the
		// foreground but the sender's conversation is not the first open one. The method returns
		// true for every message.
		if (SystemUtils.isInBackground(getContext())) {
			LogUtil.printLogI("isInBackground ");
			showChatMsgNotification(message, userName, false);
		} else {
			if (!isInConversationPager(message.getTargetId(), message.getConversationType())) {
				LogUtil.printLogI("isInBackground=false, isInConversationPager=false ");
				showChatMsgNotification(message, userName, false);
			} else {
				LogUtil.printLogI("isInBackground=false, isInConversationPager=true ");
			}
		}
		return true;
	}

	/**
	 * Plays the default notification sound on the ring stream. The completion listener frees the
	 * player after playback, and the catch frees it if any setup step throws.
	 */
	private void sound() {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.reset();
					mp.release();
				}
			});

			mp.setAudioStreamType(AudioManager.STREAM_RING);
			mp.setDataSource(RongContext.getInstance(), uri);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService((Context.VIBRATOR_SERVICE));
		// Waits 0 ms, vibrates 200 ms, pauses 250 ms, then vibrates 200 ms: two short buzzes,
		// played once.
		long[] pattern = {0, 200, 250, 200};
		vibrator.vibrate(pattern, -1);//-1不重复，非-1为从pattern的指定下标开始重复
	}

	private void tryVibrateOrSound() {
		//静音的时候，不发声，不震动。
		int ringerMode = NotificationUtil.getRingerMode(getContext());
		// Silent mode does nothing, vibrate mode only vibrates, and normal or any other mode both
		// plays the sound and vibrates.
		if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
			switch (ringerMode) {
				case AudioManager.RINGER_MODE_VIBRATE:
					vibrate();
					break;
				case AudioManager.RINGER_MODE_NORMAL:
				default:
					sound();
					vibrate();
					break;
			}
		}
	}

	private void showChatMsgNotification(final Message message, String userName, boolean forceShow) {
		// forceShow ends the recursion. A first call with no name fetches the student and calls
		// back with forceShow true, so the second pass always notifies, using the fetched name or,
		// on failure, an empty one.
		if (!forceShow && userName == null) {
			loadStudentDetailInfo(message.getTargetId(), new CommonUtils.TResultRunnable<StudentInfoData>() {
				@Override
				public void onSuccess(StudentInfoData r) {
					LogUtil.printLogI("userName=" + r.name);
					showChatMsgNotification(message, r.name, true);
				}

				@Override
				public void onFail() {
					showChatMsgNotification(message, null, true);
				}
			});
		} else {
			tryVibrateOrSound();
			MessageContent messageContent = message.getContent();
			// The fallback label is used for any content that is not text, image, location or
			// file.
			String messageString = "[未知类型的消息]";
			if (messageContent instanceof TextMessage) {
				messageString = ((TextMessage) messageContent).getContent();
			} else if (messageContent instanceof ImageMessage) {
				messageString = "[图片]";
			} else if (messageContent instanceof LocationMessage) {
				messageString = "[位置]";
			} else if (messageContent instanceof FileMessage) {
				messageString = "[文件]";
			}
			// A null or empty name becomes "" before the notification is built.
			userName = (TextUtils.isEmpty(userName) ? "" : userName);
			NotificationUtils.notifyChatMessage(getContext(), message, userName, messageString);
		}
	}

	// 只比较当前会话列表中的第一个会话
	private boolean isInConversationPager(String targetId, Conversation.ConversationType conversationType) {
		// Returns false when no conversation is open. A match needs both the same target id and
		// the same type, so a private chat with id 42 does not match a group with id 42.
		boolean isInConversationPager = false;
		Iterator<ConversationInfo> iterator = RongContext.getInstance().getCurrentConversationList().iterator();
		if (iterator.hasNext()) {
			ConversationInfo info = iterator.next();
			isInConversationPager = targetId.equals(info.getTargetId()) && conversationType == info.getConversationType();
		}
		return isInConversationPager;
	}

	private LruCache<String, UserInfo> getUserInfoMap(){
		// The field is set when it is declared, so this rebuild only happens if it was nulled.
		if(userInfoMap==null){
			userInfoMap=new LruCache<String, UserInfo>(100);
		}
		return userInfoMap;
	}


	private void saveToUserInfoCache(String userId, UserInfo userInfo){
		getUserInfoMap().put(userId, userInfo);
	}


	/**
	 * Used on async paths: the refresh pushes the late result into RongIM so views that showed
	 * nothing can update. The sync coach path only caches, because its value is returned directly.
	 */
	private void saveToUserInfoCacheAndRefresh(String userId, UserInfo userInfo){
		getUserInfoMap().put(userId, userInfo);
		RongIM.getInstance().refreshUserInfoCache(userInfo);
	}

	@Override
	public UserInfo getUserInfo(String s) {
		LogUtil.printLogI("userId=" + s);
		UserInfo userInfo = getUserInfoMap().get(s);
		if(userInfo==null&&s!=null){
			if(isCoachId(s)){
				userInfo = loadCoachAvatar(s);
			}else{
				loadStudentAvatar(s);
			}
		}
		return userInfo;
	}

	private boolean isCoachId(String s){
       // Any id containing "-c" counts as a coach, so "12-c" is a coach and "12" is a student;
       // null or empty is neither.
       return !TextUtils.isEmpty(s)&&s.contains("-c");
	}

	private boolean isStudentId(String s){
		return !TextUtils.isEmpty(s)&&!isCoachId(s);
	}

	/**
	 * The URL is STUDENT_PATH filled with bean.userId and studentId, plus the bean's fields as
	 * query parameters. onSuccess fires only when the response parses, reports success and has
	 * data. Every other outcome, including network errors after the base handler runs, calls
	 * onFail. A null callback is tolerated.
	 */
	private void loadStudentDetailInfo(String studentId, final CommonUtils.TResultRunnable<StudentInfoData> loadStudent) {
		// 获取学生信息
		StudentInfoBean bean = new StudentInfoBean();
		bean.studentId = studentId;
		HttpClientUtil.get(mContext, this, MessageFormat.format(ApiEndpoints.STUDENT_PATH, bean.userId, studentId) + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BaseDataResponse<StudentInfoData> infoResp = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<StudentInfoData>>() {
				}.getType());
				if (infoResp == null || !infoResp.isResponseSuccess() || infoResp.data == null) {
					if (loadStudent != null) {
						loadStudent.onFail();
					}
				} else {
					if (loadStudent != null) {
						loadStudent.onSuccess(infoResp.data);
					}
				}
			}
		}, false, new ProgressDismissingErrorHandler(mContext) {
			@Override
			public void onErrorResponse(IOException error) {
				super.onErrorResponse(error);
				if (loadStudent != null) {
					loadStudent.onFail();
				}
			}
		});
	}


	/**
	 * Uses the signed-in user's own headIcon and name from app data, whatever the id. An http(s)
	 * URL or an empty key gives an immediate result. Any other key is resolved through
	 * getImageUrlByKey, so this returns null and the cache is filled and refreshed later, with the
	 * default coach image on failure.
	 */
	private UserInfo loadCoachAvatar(final String userId){
		UserInfo userInfo = null;
		final String avatarKey = App.getAppData().getUserInfo().headIcon;
		final String userName = App.getAppData().getUserInfo().name;
		if (!TextUtils.isEmpty(avatarKey)) {
			if (avatarKey.startsWith("http://") || avatarKey.startsWith("https://")) {
				userInfo=new UserInfo(userId, userName, Uri.parse(avatarKey));
				saveToUserInfoCache(userId, userInfo);
			} else {
				HttpPostUtil.getImageUrlByKey(mContext, avatarKey, new CommonUtils.TResultRunnable<String>() {
					@Override
					public void onSuccess(String r) {
						LogUtil.printLogI("url=" + r);
						final UserInfo userInfo =new UserInfo(userId, userName, Uri.parse(r));
						saveToUserInfoCacheAndRefresh(userId, userInfo);
					}
					@Override
					public void onFail() {
						final UserInfo userInfo=new UserInfo(userId, userName, Uri.parse(getDefaultCoachAvatarUrl()));
						saveToUserInfoCacheAndRefresh(userId, userInfo);
					}
				});
			}
		}else{
			userInfo= new UserInfo(userId, userName, Uri.parse(getDefaultCoachAvatarUrl()));
			saveToUserInfoCache(userId, userInfo);
		}
		return userInfo;
	}

	/**
	 * Always asynchronous. A failed request, or a response that fails to parse, reports failure or
	 * has no data, leaves the cache empty, so the next getUserInfo for this id fetches again.
	 */
	private void loadStudentAvatar(final String userId) {
		// 获取学生信息
		StudentInfoBean bean = new StudentInfoBean();
		bean.studentId = userId;
		HttpClientUtil.get(mContext, this, MessageFormat.format(ApiEndpoints.STUDENT_PATH, bean.userId, userId) + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BaseDataResponse<StudentInfoData> infoResp = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<StudentInfoData>>() {
				}.getType());
				if (infoResp != null && infoResp.isResponseSuccess() && infoResp.data != null) {
					String avatarKey = infoResp.data.headIcon;
					final String userName = infoResp.data.name;
					LogUtil.printLogI("avatarKey=" + avatarKey);
					if (!TextUtils.isEmpty(avatarKey)) {
						// A value that is already a full URL is used as it is. Any other value is
						// treated as a key that getImageUrlByKey must turn into a URL.
						if (avatarKey.startsWith("http://") || avatarKey.startsWith("https://")) {
							final UserInfo userInfo =new UserInfo(userId, userName, Uri.parse(avatarKey));
							saveToUserInfoCacheAndRefresh(userId, userInfo);
						} else {
							HttpPostUtil.getImageUrlByKey(mContext, avatarKey, new CommonUtils.TResultRunnable<String>() {
								@Override
								public void onSuccess(String r) {
									LogUtil.printLogI("url=" + r);
									final UserInfo userInfo =new UserInfo(userId, userName, Uri.parse(r));
									saveToUserInfoCacheAndRefresh(userId, userInfo);
								}

								@Override
								public void onFail() {
									final UserInfo userInfo=new UserInfo(userId, userName, Uri.parse(getDefaultStudentAvatarUrl()));
									saveToUserInfoCacheAndRefresh(userId, userInfo);
								}
							});
						}
					} else {
						// A student with no avatar key still gets the server's name, paired with
						// the default student image.
						final UserInfo userInfo=new UserInfo(userId, infoResp.data.name, Uri.parse(getDefaultStudentAvatarUrl()));
						saveToUserInfoCacheAndRefresh(userId, userInfo);
					}
				}
			}
		}, false, new ResponseErrorHandler(mContext));
	}


	/**
	 * The fallback image used when a coach has no avatar key or the key cannot be resolved.
	 */
	private String getDefaultCoachAvatarUrl(){
		return  "http://cdn.example/leftbar_portrait_coach.png";
	}

	private String getDefaultStudentAvatarUrl(){
		return  "http://cdn.example/portrait_students.png";
	}

	/**
	 * 监听IMKit SDK 连接状态变化
	 */
	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
		LogUtil.printLogI("");
	}

	/**
	 * 点击了用户头像后的响应
	 */
	@Override
	public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
		LogUtil.printLogI("s=" + s);
		// Returning false leaves the click to RongIM's default handling, as do the other handlers
		// below that return false.
		return false;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
		return false;
	}

	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
		return false;
	}

	@Override
	public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context activityContext, Conversation.ConversationType conversationType, UserInfo userInfo) {
		// Returns true in every case, so RongIM's default portrait handling never runs. Only
		// student ids open a dialog, and only while the current activity is a live
		// AppCompatActivity, whose support fragment manager the dialog needs.
		if (userInfo != null) {
			final String userId = userInfo.getUserId();
			LogUtil.printLogI("userid=" + userId);
			if(isStudentId(userId)){
				Activity mActivity = App.getInstance().getCurrentActivity();
				if(mActivity==null||mActivity.isFinishing()||!(mActivity instanceof AppCompatActivity)){
					return true;
				}
				final AppCompatActivity appCompatActivity = ((AppCompatActivity) mActivity);
				// If the load fails, nothing is shown.
				loadStudentDetailInfo(userId, new CommonUtils.TResultRunnable<StudentInfoData>() {
					@Override
					public void onSuccess(StudentInfoData r) {
						StudentInfoDialogFragment dialogFragment = StudentInfoDialogFragment.newInstance(new PlantClass(r.name,r.headIcon,r.phoneNum,r.studentId), "1");
						dialogFragment.show(appCompatActivity.getSupportFragmentManager(), dialogFragment.getClass().getName());
					}
					@Override
					public void onFail() {
					}
				});
			}
		}
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		LogUtil.printLogI("");
		MessageContent messageContent = message.getContent();
		boolean result = false;
		// Only location messages are handled: they open the preview with the content as the
		// "location" extra, and the method returns true. FLAG_ACTIVITY_NEW_TASK allows starting
		// the activity from a non-activity context.
		if (messageContent instanceof LocationMessage) {
			LogUtil.printLogI("is LocationMessage");
			Intent intent = new Intent(context, LocationPreviewActivity.class);
			intent.putExtra("location", message.getContent());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result=true;
		}
		return result;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		LogUtil.printLogI("");
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

}
