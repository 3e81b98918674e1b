package com.ralvivan;

import java.util.HashMap;

/**
 * A cross-process semaphore of one permit shared by name (one instance per name in a process),
 * taken by this process while its acquire count is above zero: a NamedLock under its own names.
 */
final class NamedSemaphore extends NamedLock {
    private static final HashMap<String, NamedSemaphore> instances = new HashMap<String, NamedSemaphore>();

    private NamedSemaphore(String name) {
        super("NamedSemaphore." + name);
    }

    static synchronized NamedSemaphore create(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        NamedSemaphore ret = instances.get(name);
        if (ret == null) {
            ret = new NamedSemaphore(name);
            instances.put(name, ret);
        }
        return ret;
    }
}
