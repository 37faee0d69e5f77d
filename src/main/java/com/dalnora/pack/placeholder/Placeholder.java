/*
 * Empty class with no fields or methods.
 */
package com.dalnora.pack.placeholder;

public class Placeholder {
}
