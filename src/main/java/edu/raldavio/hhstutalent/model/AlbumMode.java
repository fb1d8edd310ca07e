/*
 * Two constants, MutiCheck and SingleCheck, with no fields or methods of their own.
 */
package edu.raldavio.hhstutalent.model;

public enum AlbumMode {
    MutiCheck, SingleCheck
}
