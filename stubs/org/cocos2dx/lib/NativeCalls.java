package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in recorder of the native game library stand-in (stubs/native/cocos2dcpp.c): each call that
 * the game's native side receives is printed to stdout and kept for the tests.
 */
public final class NativeCalls {
    private static final List<String> calls = new ArrayList<String>();

    private NativeCalls() {
    }

    static synchronized void record(String line) {
        System.out.println(line);
        calls.add(line);
    }

    public static synchronized List<String> get() {
        return new ArrayList<String>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
