/*
 * Holds one shared CustomGsonParser, created when the class loads and returned to every caller.
 */
package com.team.teamDoMobileApp.utils;

import com.team.teamDoMobileApp.gsonparser.CustomGsonParser;

public class CustomGsonParserUtils {
    private static CustomGsonParser customGsonParser = new CustomGsonParser();

    public static CustomGsonParser getCustomGsonParser() {
        return customGsonParser;
    }
}
