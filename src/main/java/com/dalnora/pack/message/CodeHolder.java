/*
 * Mutable wrapper for an int code; the constructor always overwrites the -1 initializer.
 */
package com.dalnora.pack.message;

public class CodeHolder {
    public int code = -1;

    public CodeHolder(int code) {
        this.code = code;
    }
}
