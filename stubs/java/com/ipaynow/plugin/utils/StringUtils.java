// Stand-in for the com.ipaynow.plugin payment plugin's string helper.
package com.ipaynow.plugin.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
