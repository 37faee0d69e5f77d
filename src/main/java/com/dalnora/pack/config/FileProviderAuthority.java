/*
 * Holds two public mutable static strings, one being a file provider authority formed by appending
 * ".fileprovider" to a package name.
 */
package com.dalnora.pack.config;

public class FileProviderAuthority {
    public static String wxLoginFrom = "";
    public static String authority = String.format("%1$s.fileprovider", "com.zalnodex.easytalk");
}
