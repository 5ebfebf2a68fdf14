package com.teltebex.lili.socialshare;

/**
 * What to share: title, text, link and image URL, each optional, plus the listener that gets the
 * share result.
 */
public class ShareData {

    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public String mImageUrl;
    public ShareResultListener mShareResultListener;

    public void setCallback(ShareResultListener listener) {
        mShareResultListener = listener;
    }
}
