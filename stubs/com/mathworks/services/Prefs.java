// Stand-in for the host's com.mathworks.services.Prefs: preferences kept for the session.
package com.mathworks.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Prefs {
    private static final Map<String, Object> sPrefs = new ConcurrentHashMap<>();

    public static Object getPref(String key) {
        return sPrefs.get(key);
    }

    public static String getStringPref(String key) {
        Object value = sPrefs.get(key);
        return value == null ? null : value.toString();
    }

    public static void setStringPref(String key, String value) {
        if (value == null) {
            sPrefs.remove(key);
        } else {
            sPrefs.put(key, value);
        }
    }

    public static boolean getBooleanPref(String key) {
        return Boolean.TRUE.equals(sPrefs.get(key));
    }

    public static void setBooleanPref(String key, boolean value) {
        sPrefs.put(key, value);
    }
}
