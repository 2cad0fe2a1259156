package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

/**
 * The game's context, shared by the game-center code.
 */
public class Global {

    /**
     * Set to the given activity by SdkAPI.initGameCenter, and null before that.
     */
    public static Context gameContext;
}
