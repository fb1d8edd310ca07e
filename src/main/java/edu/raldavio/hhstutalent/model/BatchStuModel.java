package edu.raldavio.hhstutalent.model;

/**
 * Adds no fields, so everything it carries comes from BaseResponse.
 */
public class BatchStuModel extends BaseResponse{
}
