/*
 * Stand-in for the Umeng share SDK, which no registry serves: its settings.
 */
package com.umeng.socialize.common;

public class SocializeConstants {

    public static String APPKEY;
}
