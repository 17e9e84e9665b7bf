package com.velvonex.h5shellsdk.utils;

/**
 * Addresses of the game server. The base address can be changed with the Java system property
 * "h5shellsdk.server".
 */
public class UrlInfo {
    private static final String SERVER = "https://h5sdk.velvonex.com";
    private static final String GET_H5GAME_URL = "/h5game/getGameUrl";

    public static String getGetH5gameUrl() {
        // Read on every call, so a new property value affects the next request. Give the base
        // without a trailing slash.
        return System.getProperty("h5shellsdk.server", SERVER) + GET_H5GAME_URL;
    }
}
