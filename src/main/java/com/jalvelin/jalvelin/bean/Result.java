package com.jalvelin.jalvelin.bean;

/**
 * Result string returned by the Alipay pay call, e.g.
 * resultStatus={9000};memo={...};result={...}. resultStatus 9000 means paid, 8000 means the result
 * is still being confirmed, anything else a failure.
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	private transient String raw;

	public Result(String raw) {
		this.raw = raw;
		parse();
	}

	/**
	 * Splits the raw string on ";" and takes each value between "={" and the last "}".
	 */
	public void parse() {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return null;
		}
		return content.substring(start + prefix.length(), end);
	}
}
