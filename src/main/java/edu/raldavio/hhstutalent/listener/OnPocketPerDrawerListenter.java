/*
 * Two callbacks: getScreenStr receives a map of strings to strings, and setReset takes nothing.
 */
package edu.raldavio.hhstutalent.listener;

import java.util.Map;

public interface OnPocketPerDrawerListenter {
    void getScreenStr(Map<String,String> StrMap);
    void setReset();
}
