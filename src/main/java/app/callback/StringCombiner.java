/*
 * Defines one operation that merges two strings into one result.
 */
package app.callback;

public interface StringCombiner {
    String combine(String first, String second);
}
