/*
 * Serializable holder of one string array that SplashTextContent exposes as sub-contents.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SplashTextSubContent implements Serializable{

    protected String[] list;

}
