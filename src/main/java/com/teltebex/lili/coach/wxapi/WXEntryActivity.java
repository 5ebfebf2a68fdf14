/*
 * Declares an activity that takes all its behaviour from WXCallbackActivity and adds no members of
 * its own.
 */
package com.teltebex.lili.coach.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
