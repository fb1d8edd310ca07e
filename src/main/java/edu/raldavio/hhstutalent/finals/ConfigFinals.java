/*
 * Holds the root folder name and the cache, crash, download and photo folder names as shared
 * compile-time string constants.
 */
package edu.raldavio.hhstutalent.finals;

public class ConfigFinals {
	//存储
	public static final String FOLDER_ROOT = "RaldavioTalent";			//根目录
	public static final String FOLDER_CACHE = "cache";				//缓存目录
	public static final String FOLDER_CRASH = "crash";				//崩溃目录
	public static final String FOLDER_DOWNLOAD = "download";		//下载目录
	public static final String FOLDER_PHOTO = "photo";				//照片目录

}
