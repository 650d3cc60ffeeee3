/*
 * Gathers a crash report in a StringWriter, hands the text to a FileAppendTask on its own thread,
 * logs it at error level, then passes the exception on. defaultHandler is whatever handler was
 * installed when this object was constructed, so an instance built before another handler is
 * installed will not chain to that later handler.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常捕捉：未捕获的异常连同时间、设备和版本信息追加到日志目录的 crash.log，
 * 然后交给原来的默认处理器（进程照常结束）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			printer.println("time: "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			printer.println("thread: " + thread.getName());
			printer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL
					+ ", android " + Build.VERSION.RELEASE);
			printer.println("app version: " + Tools.getAppVersionName(context));
			ex.printStackTrace(printer);
			printer.println();
			printer.flush();
			File file = new File(StorageUtils.getDirectory(26), "crash.log");
			// 写文件放在单独线程里，最多等 2 秒
			Thread writerThread = new Thread(new FileAppendTask(this, file,
					writer.toString()));
			writerThread.start();
			// join(2000) bounds the wait so a slow or stuck write cannot hold up the crashing
			// thread for long; the file write may still be unfinished when this returns.
			writerThread.join(2000);
			LogUtils.logError("CrashHandler", writer.toString());
		} catch (Throwable e) {
			// Any failure while building or writing the report is swallowed here, so the original
			// exception still reaches the code below.
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no previous handler the process is killed directly; System.exit follows in case
			// killProcess returns.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
