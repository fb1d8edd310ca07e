package edu.raldavio.hhstutalent.model;

/**
 * Ordinals follow declaration order, so adding constants before Unknow shifts its ordinal.
 */
public enum ExamType {
    Random,//随机考试
    Lesson,//定向考试
    Unknow//未知考试
}
