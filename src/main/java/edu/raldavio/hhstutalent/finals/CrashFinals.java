/*
 * Defines a log tag and eight distinct one-byte codes, 0x01 to 0x08, that sort application
 * exceptions by kind, from network through unknown.
 */
package edu.raldavio.hhstutalent.finals;

public class CrashFinals {
	public static final String CRASH_TAG = "CrashHandler";
	
	//appException类型
	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_SOCKET = 0x02;
	public static final byte TYPE_HTTP_CODE = 0x03;
	public static final byte TYPE_HTTP_ERROR = 0x04;
	public static final byte TYPE_XML = 0x05;
	public static final byte TYPE_JSON = 0x06;
	public static final byte TYPE_IO = 0x07;
	public static final byte TYPE_UNKNOW = 0x08;
}
