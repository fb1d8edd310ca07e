/*
 * Categories that UserModel.getType derives from a role tag.
 */
package edu.raldavio.hhstutalent.model;

public enum UserType {
    Student,
    Teacher,
    UnKnown
}
