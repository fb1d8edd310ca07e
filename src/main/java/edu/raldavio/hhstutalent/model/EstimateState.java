package edu.raldavio.hhstutalent.model;

/**
 * EstimateModel.getStatus maps 1 to Disenable and every other value to Enable.
 */
public enum EstimateState {
    Enable,//可以评教
    Disenable//不可评教
}
