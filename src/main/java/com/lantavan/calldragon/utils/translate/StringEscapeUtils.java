package com.lantavan.calldragon.utils.translate;

/**
 * Java escapes such as \/ or \u4e2d in text from the server, undone by commons-lang.
 */
public class StringEscapeUtils {

    public static String unescapeJava(String input) {
        return org.apache.commons.lang3.StringEscapeUtils.unescapeJava(input);
    }
}
