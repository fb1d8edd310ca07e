/*
 * An empty Serializable class with no fields or methods of its own.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class StudentClassModel implements Serializable {
}
