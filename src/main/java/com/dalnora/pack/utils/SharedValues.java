/*
 * Holds static text, name and count values shared across the app.
 */
package com.dalnora.pack.utils;

public class SharedValues {
    public static String storedText = "";

    public static String storedName = "";

    public static int storedCount = 0;
}
