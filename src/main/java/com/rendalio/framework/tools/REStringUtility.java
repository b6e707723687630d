/*
 * Static string helpers: joining arrays, {n} placeholder substitution, case-insensitive regex
 * search, reading a stream into one string, and escaping text. getInputStreamFromString runs
 * removeXMLTag first, so its bytes carry the escaped text.
 */
package com.rendalio.framework.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符工具类
 */
public class REStringUtility {

    public static String[] SplitString(String sS, String sSep) {
        /* Split a string into an array of strings, using the given regular expression as the divider. */
        return sS.split(sSep); // regularexpression
    }

    public static String[] concat(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Replaces each {n} with arg[n].toString(), and a placeholder whose index is not below
     * arg.length stays as written. For example, format("{0} of {1} {5}", 3, 10) gives "3 of 10
     * {5}".
     */
    public static String format(String format, Object... arg) {
        if (format == null || "".equals(format)) {
            return "";
        }
        if (arg.length == 0) {
            return format;
        }
        Pattern p = Pattern.compile("\\{(\\d+)\\}");
        Matcher m = p.matcher(format);
        // The matcher scans the original text, while replace rewrites every copy of the matched
        // token. A repeated {0} is therefore filled on its first match.
        while (m.find()) {
            int index = Integer.parseInt(m.group(1));
            if (index < arg.length) {
                format = format.replace(m.group(), arg[index].toString());
            }
        }

        return format;
    }

    public static InputStream getInputStreamFromString(String str) {
        str = removeXMLTag(str);
        InputStream is = new ByteArrayInputStream(str.getBytes());
        return is;
    }

    public static Matcher getMatcher(String str, String regex) {
        Pattern p1 = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return p1.matcher(str);
    }

    /**
     * Line terminators are dropped, so "a\nb" reads as "ab". On a read error the text read so far
     * is returned, and the stream is closed in either case.
     */
    public static String getString(InputStream inputStream, String charset) throws UnsupportedEncodingException {
        InputStreamReader isr = new InputStreamReader(inputStream, charset);
        BufferedReader reader = new BufferedReader(isr);
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static boolean matcher(String str, String regex) {
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static String removeXMLTag(String responseStr) {
        // Commas are replaced first so that the inserted &apos; counts as an entity and is kept:
        // "a,b & c&amp;" becomes "a&apos;b &amp; c&amp;".
        responseStr = responseStr.replaceAll(",", "&apos;");
        responseStr = responseStr.replaceAll("&(?![a-zA-Z]+;|#[0-9]+;|#[xX][0-9a-fA-F]+;)", "&amp;");
        return responseStr;
    }
}
