package com.rendalio.framework.module.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class REBaseRegex {

	/**
	 * 余则正则表达式中提取出符合条件的值
	 * 
	 * @param regex
	 * @param str
	 * @return
	 */
	public static String regex(String regex, String str) {
		// Concatenates every match with no separator. The result is empty when nothing matches.
		StringBuffer result = new StringBuffer();
		Pattern pattern = Pattern.compile(regex);
		Matcher ma = pattern.matcher(str);
		while (ma.find()) {
			result.append(ma.group());
		}
		return result.toString();
	}

	/**
	 * 余则正则表达式中提取出符合条件的值，移除不需要的字符
	 * 
	 * @param regex
	 * @param unRegex
	 * @param str
	 * @return
	 */
	public static String regex(String regex, String unRegex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher ma = pattern.matcher(str);
		String result = null;
		// Only the first match is used. The result is null when there is none.
		while (ma.find()) {
			// unRegex is itself a regex, so characters such as . must be escaped.
			result = ma.group().replaceAll(unRegex, "");
			break;
		}
		return result;
	}

	/**
	 * 余则正则表达式中提取出符合条件的值，并替换移除不需要的字符
	 * 
	 * @param regex
	 * @param from
	 * @param to
	 * @param str
	 * @return
	 */
	public static String regex(String regex, String from, String to, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher ma = pattern.matcher(str);
		String result = null;
		while (ma.find()) {
			// from is a regex, and to may use $ group references.
			result = ma.group().replaceAll(from, to);
			break;
		}
		return result;
	}

}
