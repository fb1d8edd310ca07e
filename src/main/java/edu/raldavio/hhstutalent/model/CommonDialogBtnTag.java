/*
 * Three constants, DoNothingTag, Main_Update_Tag and Main_Deprecated_Tag, with no fields or
 * methods.
 */
package edu.raldavio.hhstutalent.model;

public enum CommonDialogBtnTag {
    DoNothingTag, Main_Update_Tag, Main_Deprecated_Tag
}
