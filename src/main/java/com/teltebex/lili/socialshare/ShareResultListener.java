/*
 * Receives a share's success, error or cancellation, per platform.
 */
package com.teltebex.lili.socialshare;

public interface ShareResultListener {

    void onResult(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}
