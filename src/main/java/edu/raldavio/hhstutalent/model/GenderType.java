package edu.raldavio.hhstutalent.model;

/**
 * Ordinals follow Male, Female, Unknow order, so reordering the constants changes them.
 */
public enum GenderType {
    Male,//男
    Female,//女
    Unknow//未知
}
