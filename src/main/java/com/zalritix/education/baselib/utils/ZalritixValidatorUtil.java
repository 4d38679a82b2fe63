/*
 * Checks that an English name consists only of ASCII letters.
 */
package com.zalritix.education.baselib.utils;

import java.util.regex.Pattern;

/**
 * 校验工具类
 */
public class ZalritixValidatorUtil {

    /**
     * 英文名：只能包含字母
     */
    public static final String REGEX_USERNAME = "^[a-zA-Z]+$";

    /**
     * 校验英文名，null 或空串不通过
     */
    public static boolean isUsername(String username) {
        // The + needs at least one letter, so an empty string fails; letters mixed with spaces or
        // hyphens also fail.
        return username != null && Pattern.matches(REGEX_USERNAME, username);
    }
}
