package edu.raldavio.hhstutalent.model;

/**
 * 弹窗推送的一项（由 fastjson 解析，调用方不读取任何字段）
 */
public class Pop {
}
