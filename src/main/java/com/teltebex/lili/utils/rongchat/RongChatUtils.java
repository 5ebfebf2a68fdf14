/*
 * Fetches a RongIM token from the app's server, stores it in preferences and connects RongIM with
 * it. tryConnect reuses a stored token when one exists and fetches one when none does. If RongIM
 * rejects a stored token, it fetches a fresh one, saves it and retries once. Any failed step ends
 * in onFail, and a connection ends in onSuccess(null).
 */
package com.teltebex.lili.utils.rongchat;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.utils.http.OkHttpManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;

public class RongChatUtils {

	private final static String PREFE_KEY_RONG_CLOUD_TOKEN = "PREFE_KEY_RONG_CLOUD_TOKEN";
	static RongChatUtils rongChatUtils;

	/**
	 * A lazily created shared instance. It holds no state, since the token lives in preferences.
	 */
	public static RongChatUtils getInstance() {
		if (rongChatUtils == null) {
			rongChatUtils = new RongChatUtils();
		}
		return rongChatUtils;
	}

	/**
	 * 获得融云token
	 */
	public void requestRongCloudToken(final Context context, final CommonUtils.TResultRunnable<String> requestRongCloudToken) {
		LogUtil.printLogI("");

		// The request sends a fresh BaseCoachBean's fields as query parameters. On success it
		// passes loginResp.data, which may be null or empty even when the response reports
		// success, so tryConnect checks it.
		HttpClientUtil.get(context, this, "authcodes/rong/token?" + HttpClientUtil.toGetRequest(new BaseCoachBean()), new OkHttpManager.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.printLogI("response received");
				BaseDataResponse<String> loginResp = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<String>>() {
				}.getType(), false);
				if (loginResp == null || !loginResp.isResponseSuccess()) {
					if (requestRongCloudToken != null) {
						requestRongCloudToken.onFail();
					}
				} else {
					if (requestRongCloudToken != null) {
						requestRongCloudToken.onSuccess(loginResp.data);
					}
				}
			}

		}, new OkHttpManager.ErrorListener() {
			@Override
			public void onErrorResponse(IOException error) {
				LogUtil.printLogI("error=");
				if (error != null) {
					error.printStackTrace();
				}
				if (requestRongCloudToken != null) {
					requestRongCloudToken.onFail();
				}
			}

		});
	}

	/**
	 * Valid here only means a non-empty token is stored. Expiry shows up later, through RongIM's
	 * onTokenIncorrect.
	 */
	public boolean isRongCloudTokenValid() {
		return !TextUtils.isEmpty(readRongCloudToken());
	}

	/**
	 * 判断融云token是否过期，不行的话重新获取 ，如果成功，连接融云 如果token错误，重新获取token
	 */
	public void tryConnect(final Context context, final CommonUtils.TResultRunnable<Void> connectSuccess) {
		tryConnect(context, connectSuccess, true);
	}

	/**
	 * refreshOnReject limits the retries. The public overload passes true, and each retry with a
	 * newly saved token passes false. So stored token rejected → new token saved → retry rejected
	 * → onFail, with no loop.
	 */
	private void tryConnect(final Context context, final CommonUtils.TResultRunnable<Void> connectSuccess, final boolean refreshOnReject) {
		LogUtil.printLogI("");
		if (isRongCloudTokenValid()) {
			LogUtil.printLogI("rongyun token is valid");
			RongIM.connect(readRongCloudToken(), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					LogUtil.printLogI("tryConnect fail.token is not Correct.");//token过期或者不正确。
					if (!refreshOnReject) {
						if (connectSuccess != null) {
							connectSuccess.onFail();
						}
						return;
					}

					requestRongCloudToken(context, new CommonUtils.TResultRunnable<String>() {
						@Override
						public void onSuccess(String r) {
							if (TextUtils.isEmpty(r)) {
								if (connectSuccess != null) {
									connectSuccess.onFail();
								}
								return;
							}
							saveRongCloudToken(r);
							tryConnect(context, connectSuccess, false);
						}

						@Override
						public void onFail() {
							if (connectSuccess != null) {
								connectSuccess.onFail();
							}
						}
					});
				}

				@Override
				public void onSuccess(String s) {
					LogUtil.printLogI("tryConnect success. teacherUserId=" + s);
					if (connectSuccess != null) {
						connectSuccess.onSuccess(null);
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					LogUtil.printLogI("tryConnect error. errorCode=" + errorCode);
					if (connectSuccess != null) {
						connectSuccess.onFail();
					}
				}
			});
		} else {
			LogUtil.printLogI("rongyun token invalid");
			requestRongCloudToken(context, new CommonUtils.TResultRunnable<String>() {
				@Override
				public void onSuccess(String r) {
					if (TextUtils.isEmpty(r)) {
						if (connectSuccess != null) {
							connectSuccess.onFail();
						}
						return;
					}
					saveRongCloudToken(r);
					tryConnect(context, connectSuccess, false);
				}

				@Override
				public void onFail() {
					if (connectSuccess != null) {
						connectSuccess.onFail();
					}
				}
			});
		}
	}


	private String readRongCloudToken() {
		// Returns null when nothing has been stored under the key.
		String rongCloudToken = SaveDataPreferences.load(App.getInstance(), PREFE_KEY_RONG_CLOUD_TOKEN, null);
		LogUtil.printLogI("rongCloudToken present=" + !TextUtils.isEmpty(rongCloudToken));
		return rongCloudToken;
	}

	private void saveRongCloudToken(String rongCloudToken) {
		// Empty tokens are ignored, so any earlier stored value stays.
		if (!TextUtils.isEmpty(rongCloudToken)) {
			SaveDataPreferences.save(App.getInstance(), PREFE_KEY_RONG_CLOUD_TOKEN, rongCloudToken);
		}
	}

	public void clearToken() {
		// Stores null under the token key. If that reads back as empty, the next tryConnect
		// requests a new token instead of connecting.
		SaveDataPreferences.save(App.getInstance(), PREFE_KEY_RONG_CLOUD_TOKEN, null);
	}

	/**
	 * 启动融云单聊
	 */
	public void startPrivateChat(Context context, String partnerId, String partnerNickName) {
		// ==跳转至单聊模块
		RongIM.getInstance().startPrivateChat(context, partnerId, partnerNickName);
	}
}
