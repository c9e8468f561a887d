/*
 * Holds the action name and type code used when a suggestion is submitted.
 */
package app.storage.prefs;

public class SuggestionConstants {
    public static final String ACTION_SUBMIT = "suggestion_submit";
    public static final int TYPE_SUBMIT = 2;
}
