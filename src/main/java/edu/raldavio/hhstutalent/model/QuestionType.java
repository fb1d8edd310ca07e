/*
 * Question kinds returned by QuestionModel.getType from its numeric category.
 */
package edu.raldavio.hhstutalent.model;

public enum QuestionType {
    SingleChoice,
    Recognize,
    Unknow //未知问题类型
}
