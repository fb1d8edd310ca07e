/*
 * Base response holding message and a nullable ok flag; getCode treats a null ok as false.
 */
package edu.raldavio.hhstutalent.model;

public class OterResponse {
    protected String message;
    protected Boolean ok;

    public boolean getCode(){
        return Boolean.TRUE.equals(ok);
    }
    public String getDesc(){
        return message;
    }
}
