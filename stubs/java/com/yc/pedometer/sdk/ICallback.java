/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): what the bracelet reports: command results and connection state (OnResult; e.g. 19
 * disconnected, 20 connected), synced step data (OnDataResult), and the replies to the other
 * commands.
 */
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.SportsModesInfo;

public interface ICallback {

    void OnResult(boolean isSuccess, int resultCode);

    void OnDataResult(boolean isSuccess, int resultCode, byte[] data);

    void onCharacteristicWriteCallback(int resultCode);

    void onControlDialCallback(boolean isSuccess, int resultCode, int workMode);

    void onQueryDialModeCallback(boolean isSuccess, int resultCode, int resultCode2, int workMode);

    void OnResultSportsModes(boolean isSuccess, int resultCode, boolean isRealTime, int type, SportsModesInfo sportsModesInfo);

    void onIbeaconWriteCallback(boolean isSuccess, int iBeaconResultCode, int resultCode, String message);

    void onSportsTimeCallback(boolean isSuccess, String hour, int minute, int seconds);
}
