/*
 * Holds a single random string, returned unchanged by getRandom.
 */
package edu.raldavio.hhstutalent.model;

public class RegistVerifyDetail {
    private String random;

    public String getRandom(){
        return random;
    }
}
