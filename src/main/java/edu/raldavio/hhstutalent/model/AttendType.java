/*
 * Seven constants, from Normal to Ignore, with no fields or methods.
 */
package edu.raldavio.hhstutalent.model;

public enum AttendType {
    Normal, Late, Early, Affair, Sick, Absent, Ignore
}
