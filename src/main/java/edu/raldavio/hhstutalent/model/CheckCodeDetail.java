/*
 * Holds one string, random, which is exposed only through its getter.
 */
package edu.raldavio.hhstutalent.model;

public class CheckCodeDetail {
    private String random;

    public String getRandom() {
        return random;
    }
}
