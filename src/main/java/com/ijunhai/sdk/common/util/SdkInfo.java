package com.ijunhai.sdk.common.util;

/**
 * The SDK's settings that the channel layer reads from the manifest.
 */
public class SdkInfo {
    /**
     * One shared instance; gameId stays null until setGameId is called.
     */
    private static final SdkInfo INSTANCE = new SdkInfo();

    private String gameId;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
