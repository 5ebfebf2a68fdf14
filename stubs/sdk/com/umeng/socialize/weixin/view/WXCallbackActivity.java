/*
 * Stand-in for the Umeng share SDK, which no registry serves: the activity WeChat calls back
 * after a share. No share reaches WeChat here, so nothing ever calls back.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
