package org.cocos2dx.lib;

/**
 * Stand-in recorder of the native game library stand-in (stubs/native/cocos2dcpp.c): each call that
 * the game's native side receives is printed to stdout, where the tests read it.
 */
final class NativeCalls {

    private NativeCalls() {
    }

    static void record(String line) {
        System.out.println(line);
    }
}
