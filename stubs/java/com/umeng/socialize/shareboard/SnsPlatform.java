/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the share board entry
 * that was clicked (the app reads only the SHARE_MEDIA passed beside it).
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
