package com.melneza.baseutils;

public class TaskRunner {
    /** A named, not yet started thread. */
    public static Thread newThread(String name, Runnable runnable) {
        // The name makes the thread easy to identify in thread dumps and crash traces.
        return new Thread(runnable, name);
    }
}
