/*
 * Stand-in for Google Analytics v3's hit builder: it builds a hit's parameter map, keyed by the
 * measurement protocol's parameter names.
 */
package com.google.a.a.a;

import java.util.Map;
import java.util.TreeMap;

public class ap {

    private final Map<String, String> params = new TreeMap<String, String>();

    /** A screen view. */
    public static ap b() {
        return new ap().a("&t", "appview");
    }

    /** An event. */
    public static ap a(String category, String action, String label, Long value) {
        return new ap().a("&t", "event").a("&ec", category).a("&ea", action)
                .a("&el", label).a("&ev", String.valueOf(value));
    }

    /** An exception hit with its description and whether it was fatal. */
    public static ap a(String description, boolean fatal) {
        return new ap().a("&t", "exception").a("&exd", description).a("&exf", fatal ? "1" : "0");
    }

    public ap a(String name, String value) {
        // A null name makes this stub's TreeMap throw NullPointerException, unlike Analytics v3's
        // MapBuilder.set, which logs a warning and skips the parameter.
        params.put(name, value);
        return this;
    }

    public ap a(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public Map<String, String> a() {
        return new TreeMap<String, String>(params);
    }
}
