/*
 * Sums file sizes recursively for one path.
 */
package com.renbezo.czh.utils;

import java.io.File;

/**
 * File system helpers.
 */
public class FileSystemUtil {

	/**
	 * Total size in bytes of the files under folder, sub-folders included. A plain file gives its
	 * own length, a missing one 0.
	 */
	public static long computeFolderSize(File folder) {
		if (folder.isFile()) {
			return folder.length();
		}
		long size = 0;
		// listFiles gives null for a missing path or a read error, which then counts as 0 bytes.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				size += computeFolderSize(file);
			}
		}
		return size;
	}
}
