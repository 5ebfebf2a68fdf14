/*
 * Resolves build-channel settings, preferring a JSON file packed under META-INF in the installed
 * APK and falling back to manifest meta-data or saved preferences. getChannelInfo reads and parses
 * that file once and caches the result in a static field; the name, key and server-index getters
 * all go through it and fall back field by field. getChannelInfoFromApk opens the APK as a zip,
 * returns the text of the first entry whose name starts with the channel path, and yields null
 * when there is none or reading fails.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.ChannelInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static final String CHANNEL_FILE_NAME = "channel.json";

    public static ChannelInfo tempChannelInfo;//避免每次都读取 apk 中的渠道文件

    /**
     * context is ignored; App.getInstance() supplies the package manager. The result is "" only when the
     * package lookup fails, and null when the key is absent.
     */
    public static String getStringMetaData(Context context, String key) {
        String channelId = "";
        try {
            ApplicationInfo appInfo = App.getInstance().getPackageManager().getApplicationInfo(App.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }


    /**
	 * 返回渠道文件中的 CHANNEL_NAME，没有时取 meta-data 中的 UMENG_CHANNEL
     */
    public static String getChannelName(Context context) {
        ChannelInfo channelInfo = getChannelInfo(context);
        String name = null;
        if (channelInfo != null) {
            name = channelInfo.CHANNEL_NAME;
        }
        // Falls back when there is no channel file or its CHANNEL_NAME is null; an empty string in
        // the file is kept as is.
        if (name == null) {
            name = getStringMetaData(context, "UMENG_CHANNEL");
        }
        return name;
    }

	/**
	 * 返回渠道文件中的 UMENG_ID，没有时取 meta-data 中的 UMENG_APPKEY
     */
    public static String getUmengId(Context context) {
        ChannelInfo channelInfo = getChannelInfo(context);
        String name = null;
        if (channelInfo != null) {
            name = channelInfo.UMENG_ID;
        }
        if (name == null) {
            name = getStringMetaData(context, "UMENG_APPKEY");
        }
        return name;
    }


    public static final String PREFERENCE_KEY_BUILDCONFIG_SERVER_INDEX = "PREFERENCE_KEY_BUILDCONFIG_SERVER_INDEX";

    public static int getServerIndex(Context context) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // -1 means unset, so a channel file whose SERVER_INDEX is -1 is treated the same as having
        // no file.
        int serverIndex = -1;
        if (channelInfo != null) {
            serverIndex = channelInfo.SERVER_INDEX;
        }
        //当且仅当配置文件没有设置时，取 SharedPreferences 里的配置
        if (serverIndex == -1) {
            // The default is the string "-1", so with nothing saved the parse below yields -1
            // again; a saved value that is not an integer makes parseInt throw
            // NumberFormatException.
            String savedValue = "" + serverIndex;
            String serverIndexStr = SaveDataPreferences.load(App.getInstance(), PREFERENCE_KEY_BUILDCONFIG_SERVER_INDEX, savedValue);
            serverIndex = Integer.parseInt(serverIndexStr);
        }
        return serverIndex;
    }


    /**
     * If parsing yields null, the cache stays empty and the APK is scanned again on the next call.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        if (tempChannelInfo == null) {
            tempChannelInfo = GsonUtil.parseDirectly(getChannelInfoFromApk(context), ChannelInfo.class);

        }
        return tempChannelInfo;
    }

    private static String getChannelInfoFromApk(Context context) {
        // sourceDir is the path of the installed base APK, which is read as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // A prefix match, so any entry name beginning with META-INF/channel.json counts;
                // the first match in entry order wins.
                if (entryName.startsWith("META-INF/" + CHANNEL_FILE_NAME)) {
                    String channelInfo = getStringFromZipEntry(zipfile.getInputStream(entry));
                    return channelInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even on the early return above, after the entry has been read fully into a
            // string.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Joins lines with their terminators removed, so text split across lines is run together;
     * bytes are decoded with the default charset.
     */
    private static String getStringFromZipEntry(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = reader.readLine();
        StringBuffer returnSB = new StringBuffer();
        while (line != null) {
            returnSB.append(line);
            line = reader.readLine();
        }
        return returnSB.toString();
    }
}
