/*
 * Enumerates the share targets offered in the share menu, each with a display label, an icon
 * drawable resource and the app label shown when that target's app is missing; copy_to_clipboard
 * has an empty app label.
 */
package com.teltebex.lili.socialshare;

import com.teltebex.lili.coach.R;

public enum SharePlatform {
    sina_weibo("新浪微博", R.drawable.share_logo_sina_weibo, "微博客户端"),
    weixin("微信", R.drawable.share_logo_qq_weixin, "微信客户端"),
    weixin_circle("朋友圈", R.drawable.share_logo_weixin_circle, "微信客户端"),
    qq("QQ", R.drawable.share_logo_qq, "QQ客户端"),
    qq_zone("QQ空间", R.drawable.share_logo_qzone, "QQ客户端"),
    copy_to_clipboard("复制链接", R.drawable.share_logo_clipboard, "")
    ;

    public String platformName;
    protected int iconResId;
    public String appName;

    SharePlatform(String platformName, int iconResId, String appName) {
        this.platformName = platformName;
        this.iconResId = iconResId;
        this.appName = appName;
    }
}
