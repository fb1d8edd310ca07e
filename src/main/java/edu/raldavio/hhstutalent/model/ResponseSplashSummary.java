/*
 * Wraps the splash summary payload; data is protected, so same-package or subclass code can read
 * it directly.
 */
package edu.raldavio.hhstutalent.model;

public class ResponseSplashSummary extends BaseResponse {

    protected SplashSummary data;

    public SplashSummary getSummary(){
        return data;
    }

}
