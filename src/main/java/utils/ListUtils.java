package utils;

import java.util.Collection;

/**
 * List helpers of the voice-training pieces.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }
}
