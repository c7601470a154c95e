package com.au.ne;

import android.app.Activity;

/**
 * Stand-in for an obfuscated outside library (com.au.ne) whose one hook the launcher calls
 * before its own onCreate; the library is absent, so the hook does nothing.
 */
public class nyio {
    public static void jab(Activity activity) {
    }
}
