/*
 * Declares an adapter class with no members or behavior.
 */
package edu.raldavio.hhstutalent.adapter;

public class EstimateRecordAdapter {
}
