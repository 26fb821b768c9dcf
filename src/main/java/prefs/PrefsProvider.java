/*
 * Looks up a Prefs store by a string argument.
 */
package prefs;

public interface PrefsProvider {
    Prefs getPrefs(String t);
}
