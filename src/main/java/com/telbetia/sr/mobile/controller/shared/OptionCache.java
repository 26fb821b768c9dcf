package com.telbetia.sr.mobile.controller.shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options of a dictionary by the code of what they belong to (a grade's publishers).
 */
public class OptionCache {
    private final HashMap<Integer, List<Option>> options = new HashMap<>();

    public void putOptions(int code, List<Option> list) {
        // A null list is stored as empty, so a code that has been put never reads back as null.
        options.put(code, list == null ? new ArrayList<>() : list);
    }

    /**
     * The options kept for the code; none when it is unknown.
     */
    public List<Option> getOptions(int code) {
        List<Option> list = options.get(code);
        // An unknown code gets a new empty list each time. Adding to it never reaches the cache.
        return list == null ? new ArrayList<>() : list;
    }
}
