/*
 * Empty public class with no fields, constructors or methods.
 */
package com.dalnora.pack.fragment.chat.stub;

public class ChatStubOne {
}
