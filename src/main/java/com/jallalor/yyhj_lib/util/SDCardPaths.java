/*
 * Holds fixed names for the app's root storage directory, its subfolders for documents, images,
 * recordings and cache, and the APK file.
 */
package com.jallalor.yyhj_lib.util;

public class SDCardPaths {
	/** APP根目录 */
	public static final String RootFileName = "trimo";
	/** 资源文件路径 */
	public static final String FILEPATH = "document";
	/** 图片路径 */
	public static final String FOLDERNAME = "image";
	/** 语音文件路径 */
	public static final String MEDIARECORDER_PATH = "media_recorder";
	/** 缓存路径 */
	public static final String CACHE = "cache";
	/** APK安装包 */
	public static final String APK_NAME="trimo_apk.apk";

}
