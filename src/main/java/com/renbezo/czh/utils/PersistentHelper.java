/*
 * A process-wide singleton: init sets the one instance with the application context, and the
 * synchronized saveObject and readObject then use its directory one at a time.
 */
package com.renbezo.czh.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects on the device, one file per key under the app's files directory.
 * Saved objects survive restarts until they are saved again under the same key.
 */
public class PersistentHelper {

	/**
	 * Null until init runs, so getInstance before init returns null.
	 */
	private static PersistentHelper instance;

	private final File dir;

	private PersistentHelper(Context context) {
		dir = new File(context.getFilesDir(), "persistent");
		dir.mkdirs();
	}

	/**
	 * Call once at start-up, before any getInstance().
	 */
	public static void init(Context context) {
		instance = new PersistentHelper(context.getApplicationContext());
	}

	public static PersistentHelper getInstance() {
		return instance;
	}

	/**
	 * Writes obj under key, replacing what was stored there. Errors are logged and leave the old
	 * value in place.
	 */
	public synchronized void saveObject(Serializable obj, String key) {
		// Writing to key.tmp and then renaming means a failed write never touches the stored file;
		// key must be a plain file name without path separators.
		File tmp = new File(dir, key + ".tmp");
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			// On Android's file system the rename replaces the existing file; if it fails, the
			// temp file is removed and the old value stays.
			if (!tmp.renameTo(new File(dir, key))) {
				tmp.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
		}
	}

	/**
	 * The object stored under key, or null when there is none or it cannot be read.
	 */
	public synchronized Object readObject(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The caller casts the result; an object saved by an incompatible class version
				// fails here and yields null.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
