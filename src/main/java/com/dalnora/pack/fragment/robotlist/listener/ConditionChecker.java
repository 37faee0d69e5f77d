/*
 * Wraps one boolean test so callers can evaluate it later.
 */
package com.dalnora.pack.fragment.robotlist.listener;

public interface ConditionChecker {

    public boolean check();

}
