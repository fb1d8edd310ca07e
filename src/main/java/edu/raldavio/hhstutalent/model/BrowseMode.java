/*
 * Three constants, Normal, Counsellor and Student, with no fields or methods.
 */
package edu.raldavio.hhstutalent.model;

public enum BrowseMode {
    Normal, Counsellor, Student
}
