/*
 * Returns the update time, read straight from the protected field of its same-package detail
 * object.
 */
package edu.raldavio.hhstutalent.model;

public class SplashText{

    protected SplashTextDetial magazine_text;

    public long getTime(){
        return magazine_text.update_time;
    }

}
