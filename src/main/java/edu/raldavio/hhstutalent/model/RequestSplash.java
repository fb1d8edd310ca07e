/*
 * Builds the summary query from the fixed company code and the version, which the constructor sets
 * to 1.
 */
package edu.raldavio.hhstutalent.model;

public class RequestSplash {
    protected int version;

    public RequestSplash(){
        version = 1;
    }

    public String requestSummary() {
        String request = "?company_code=youcai" + "&version=" + version;
        return request;
    }
}
