/*
 * Declares an empty utility class with no members or behavior.
 */
package com.brasaren.utils;

public class AesSignUtils {

}
