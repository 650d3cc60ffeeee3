/*
 * Reduces a string to pinyin initials. Each char above 128 becomes the first letter of its first
 * lowercase, toneless reading, other chars are kept, and then every non-word char is stripped.
 */
package com.jalvelin.jalvelin.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	
	public static String toPinyin(String ori){
		// 获取汉字拼音首字母
		StringBuffer pinyinStr = new StringBuffer();
		char[] newChar = ori.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < newChar.length; i++) {
			// For example, 跑步 Run! builds pb Run! before the cleanup, so pbRun is returned; a char
			// with no reading adds nothing.
			if (newChar[i] > 128) {
				try {  
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
					if (temp != null) {  
						pinyinStr.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinStr.append(newChar[i]);
			}
		}
		return pinyinStr.toString().replaceAll("\\W", "").trim();
	}
}
