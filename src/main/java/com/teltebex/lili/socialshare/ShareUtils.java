/*
 * Static helpers that register platform keys through the share SDK's PlatformConfig, show a single
 * shared SharePopupWindow and carry out the share the user picks. showShareMenu builds the popup
 * lazily, keeps it in a static field and clears that field on dismiss, so the next call builds a
 * fresh window. doShare maps a SharePlatform to the SDK's SHARE_MEDIA through a lazily built pair
 * table, fills a ShareAction from ShareData, and relays the SDK callbacks back as SharePlatform
 * values to the listener held in ShareData. Clipboard copying bypasses the SDK entirely.
 */
package com.teltebex.lili.socialshare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享方法的抽象，对外方法的参数和返回值类型均为自定义类型。
 * 内部的实现需要与友盟的类型进行转换
 */

public class ShareUtils {

    /**
     * Lazily built mapping table; sina_weibo is mapped even though it is absent from the menu
     * list, and copy_to_clipboard has no entry, so it maps to null.
     */
    static List<Pair<SharePlatform, SHARE_MEDIA>> pairs;

    public static void initialize() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Menu order used by showShareMenu; built on first use and shared by every popup.
     */
    static List<SharePlatform> platformList;

    private static List<SharePlatform> getPlatformList() {
        // Built on the first call only; later calls return the same list instance, so any change
        // to it affects every later menu.
        if (platformList == null) {
            platformList = new ArrayList<>();
            platformList.add(SharePlatform.weixin);
            platformList.add(SharePlatform.weixin_circle);
            platformList.add(SharePlatform.qq);
            platformList.add(SharePlatform.qq_zone);
        }
        return platformList;
    }

    private static List<Pair<SharePlatform, SHARE_MEDIA>> getPairDataList() {
        if (pairs == null) {
            pairs = new ArrayList<>();
            pairs.add(new Pair<>(SharePlatform.qq, SHARE_MEDIA.QQ));
            pairs.add(new Pair<>(SharePlatform.qq_zone, SHARE_MEDIA.QZONE));
            pairs.add(new Pair<>(SharePlatform.weixin, SHARE_MEDIA.WEIXIN));
            pairs.add(new Pair<>(SharePlatform.weixin_circle, SHARE_MEDIA.WEIXIN_CIRCLE));
            pairs.add(new Pair<>(SharePlatform.sina_weibo, SHARE_MEDIA.SINA));
        }
        return pairs;
    }

    /**
     * @return 找不到对应的转换结果，返回 null
     */
    protected static SharePlatform parseUMTypeToMyType(SHARE_MEDIA umType) {
        // Linear scan by enum identity; for example SHARE_MEDIA.WEIXIN_CIRCLE returns
        // weixin_circle, while a constant not in the table falls through to null.
        if (umType != null) {
            for (Pair<SharePlatform, SHARE_MEDIA> value : getPairDataList()) {
                if (value.second == umType) {
                    return value.first;
                }
            }
        }
        return null;
    }

    /**
     * @return 找不到对应的转换结果，返回 null
     */
    protected static SHARE_MEDIA parseMyTypeToUMType(SharePlatform myType) {
        if (myType != null) {
            for (Pair<SharePlatform, SHARE_MEDIA> value : getPairDataList()) {
                // Returns the first matching pair; copy_to_clipboard matches none and yields null,
                // which doShare avoids by handling that target before this lookup.
                if (value.first == myType) {
                    return value.second;
                }
            }
        }
        return null;
    }

    /**
     * Single popup instance shared across calls; non-null only while a window built by
     * showShareMenu has not yet been dismissed.
     */
    static SharePopupWindow popupWindow;
    public static void showShareMenu(Activity activity, View anchor, ShareData shareData) {
        showShareMenu(activity, anchor, shareData, null);
    }
    public static void showShareMenu(Activity activity, View anchor,
                                     ShareData shareData, PopupWindow.OnDismissListener dismissListener) {
        // With no activity or anchor there is nothing to attach to, so the call is ignored.
        if (activity == null || anchor == null) {
            return;
        }
        // Reuses an open window; otherwise builds one where the background drawable, together with
        // outside touch and focus, lets a touch outside or the back key dismiss it.
        if (popupWindow == null) {
            popupWindow = new SharePopupWindow(activity, shareData, getPlatformList());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field makes the next showShareMenu build a new window instead
                    // of reusing a dismissed one.
                    popupWindow = null;
                }
            });
        }

        // Applied even when the window is reused, so a menu that is already open shares the latest
        // data.
        popupWindow.setShareData(shareData);

        // Prevents showing the same window a second time when the menu is requested while it is
        // open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }

        // The caller's listener runs after popupWindow is cleared, so the next call builds a new
        // window.
        if (dismissListener != null) {
            final PopupWindow.OnDismissListener callerListener = dismissListener;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    callerListener.onDismiss();
                }
            });
        }
    }

    /**
     * Returns with no effect when any argument is null; onDismissRunnable runs only after a
     * clipboard copy or after the share is launched, never when the target is unmapped or its app
     * is missing.
     */
    public static void doShare(Activity activity, final ShareData shareData, SharePlatform target, Runnable onDismissRunnable) {
        if (shareData == null || target == null || activity == null) {
            return;
        }

        if (target == SharePlatform.copy_to_clipboard) {
            // With no target URL there is nothing to copy, so no toast appears and the dismiss
            // runnable does not run.
            if (shareData.mTargetUrl != null) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", shareData.mTargetUrl));
                Toast.makeText(activity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                if (onDismissRunnable != null) {
                    onDismissRunnable.run();
                }
            }
        } else {
            SHARE_MEDIA media = parseMyTypeToUMType(target);
            if (media == null) {
                return;
            }

            // Checks that the target app is installed before building the action; otherwise a
            // toast naming target.appName appears and the popup stays open.
            if (UMShareAPI.get(activity).isInstall(activity, media)) {
                ShareAction shareAction = new ShareAction(activity).setPlatform(media);
                // Each ShareData field is added only when non-null, so absent fields are not
                // passed to the action.
                if (shareData.mText != null) {
                    shareAction = shareAction.withText(shareData.mText);
                }
                if (shareData.mTitle != null) {
                    shareAction = shareAction.withTitle(shareData.mTitle);
                }
                if (shareData.mImageUrl != null) {
                    shareAction = shareAction.withMedia(new UMImage(activity, shareData.mImageUrl));
                }
                if (shareData.mTargetUrl != null) {
                    shareAction = shareAction.withTargetUrl(shareData.mTargetUrl);
                }
                shareAction
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if (shareData.mShareResultListener != null) {
                                    // The SDK's media type is mapped back, so the listener can
                                    // receive null for a platform missing from the pair table.
                                    shareData.mShareResultListener.onResult(parseUMTypeToMyType(share_media));
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                if (shareData.mShareResultListener != null) {
                                    shareData.mShareResultListener.onError(parseUMTypeToMyType(share_media), throwable);
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                if (shareData.mShareResultListener != null) {
                                    shareData.mShareResultListener.onCancel(parseUMTypeToMyType(share_media));
                                }
                            }
                        })
                        .share();

                // Runs as soon as share() returns, whichever callback above later reports the
                // outcome.
                if (onDismissRunnable != null) {
                    onDismissRunnable.run();
                }
            } else {
                Toast.makeText(activity, target.appName + "未安装", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
