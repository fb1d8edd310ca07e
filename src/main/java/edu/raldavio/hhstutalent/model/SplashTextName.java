/*
 * Serializable holder of one string array, read by SplashTextContent through its list field.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SplashTextName implements Serializable {

    protected String[] list;

}
