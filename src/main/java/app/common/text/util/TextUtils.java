/*
 * Creates a StringBuilder that already holds the given start text.
 */
package app.common.text.util;

public class TextUtils {

    /** A builder that starts with the given text, for appending the rest of a link. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
