/*
 * Serializable holder of one string array that SplashTextContent exposes as sub-titles.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SplashTextSubTitle implements Serializable {

    protected String[] list;

}
