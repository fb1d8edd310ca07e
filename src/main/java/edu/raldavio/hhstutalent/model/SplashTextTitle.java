/*
 * Serializable holder of one string array that SplashTextContent exposes as titles.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SplashTextTitle implements Serializable {

    protected String[] list;

}
