/*
 * Minimal article record exposing only its id, which defaults to 0.
 */
package edu.raldavio.hhstutalent.model;

public class SplashArticle {

    protected int id;

    public int getId() {
        return id;
    }

}
