package com.obtalor.gamecenter.sdk.offline;

/**
 * Result callback type of the game center (a type only: no caller uses a member).
 */
public interface IRetCallback {
}
