/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): a bracelet's sport-mode record, passed to ICallback.OnResultSportsModes (the app does not
 * read it).
 */
package com.yc.pedometer.info;

public class SportsModesInfo {
}
