package com.telbetia.sr.mobile.controller.speech;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a recognizer result into its text: the result lists the words in "ws", each with its
 * candidates in "cw"; the first candidate's "w" of every word, in order, makes the text.
 */
class ResultParser {

    static String parseText(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is kept. An empty "cw" or a missing "w"
                // throws, and the text stops at the words read before it.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // A malformed result gives the text read so far.
        }
        // The result is empty, never null, when the input is null or has no readable "ws".
        return text.toString();
    }
}
