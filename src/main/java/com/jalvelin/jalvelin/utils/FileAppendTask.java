/*
 * Appends a text to a file when run. A file over 512000 bytes is deleted first, and a missing file
 * is created along with its parent directories. The content is then written at the end and
 * flushed.
 */
package com.jalvelin.jalvelin.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class FileAppendTask implements Runnable {

	final File file;
	final String content;
	final CrashHandler owner;

	FileAppendTask(CrashHandler owner, File file, String content) {
		this.owner = owner;
		this.file = file;
		this.content = content;
	}

	@Override
	public void run() {
		FileWriter fw = null;
		try {
			// 文件大于500K则直接删除
			if (file.exists() && file.length() > 512000)
				file.delete();
			if (!file.exists()){
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			fw = new FileWriter(file, true);
			fw.write(content);
			fw.flush();
		} catch (IOException e) {
			LogUtils.log("Debug", e.getMessage());
		} finally{
			// The writer is closed in finally even when writing fails. fw stays null if opening
			// the writer threw.
			try {
				if(fw != null)
					fw.close();
			} catch (IOException e) {
				LogUtils.log("Debug", e.getMessage());
			} 
		}
	}
}
