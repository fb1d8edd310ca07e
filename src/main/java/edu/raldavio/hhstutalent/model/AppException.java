/*
 * Tags a failed network or I/O call with a byte type from CrashFinals; the constructor is private,
 * so the two factory methods are the only way to build one.
 */
package edu.raldavio.hhstutalent.model;

import edu.raldavio.hhstutalent.finals.CrashFinals;

/**
 * 网络请求失败时抛出的异常，type 为 CrashFinals 中的类型
 */
public class AppException extends Exception {
    private final byte type;

    private AppException(byte type, Exception cause) {
        // A null cause gives a null message instead of throwing.
        super(cause != null ? cause.getMessage() : null, cause);
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public static AppException getNetworkExp(Exception e) {
        return new AppException(CrashFinals.TYPE_NETWORK, e);
    }

    public static AppException getIoExp(Exception e) {
        return new AppException(CrashFinals.TYPE_IO, e);
    }
}
