/*
 * Writes the picked picture's bytes to a cache file, uploads that file through QiniuUploadUtils,
 * then asks HttpPostUtil for the address of the stored key and posts it on the EventBus. Each step
 * starts only after the one before it succeeds, and a failed write or address lookup shows an
 * error toast.
 */
package com.teltebex.lili.utils;

import android.app.Activity;
import android.content.Context;

import app.event.DataHolders;

import com.teltebex.lili.imageselect.ImageSelectEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a picked picture to the Qiniu storage (QiniuUploadUtils) and posts the address it is
 * downloaded from as a DataHolders.StringHolderNested.
 */
public class QiniuImageUtil {

    public static void onCaptureOk(final Context context, ImageSelectEvent event) {
        // The same file name is reused, so each capture overwrites the one before it in the cache
        // directory.
        File file = new File(context.getCacheDir(), "capture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(event.data);
        } catch (IOException e) {
            ToastUtil.show("上传图片时出现错误");
            return;
        }
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        QiniuUploadUtils.uploadOneImage((Activity) context, new QiniuUploadUtils.OneImageUploadListener() {
            @Override
            public void onUploaded(String key) {
                HttpPostUtil.getImageUrlByKey(context, key, new CommonUtils.TResultRunnable<String>() {
                    @Override
                    public void onSuccess(String url) {
                        EventBus.getDefault().post(new DataHolders.StringHolderNested(url));
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.show("上传图片时出现错误");
                    }
                });
            }
        }, file.getPath());
    }
}
