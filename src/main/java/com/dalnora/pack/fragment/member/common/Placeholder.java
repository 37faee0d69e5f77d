/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalnora.pack.fragment.member.common;

public class Placeholder {
}
