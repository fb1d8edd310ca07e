/*
 * Two constants, Option and Check, with no fields or methods.
 */
package edu.raldavio.hhstutalent.model;

public enum AnswerMode {
    Option, Check
}
