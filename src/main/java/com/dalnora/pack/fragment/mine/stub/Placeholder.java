/*
 * Declares an empty class with no fields or methods.
 */
package com.dalnora.pack.fragment.mine.stub;

public class Placeholder {
}
