/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package com.dalnora.pack.fragment.mockexam.common;

public class MockExamPlaceholder {
}
