package app.treadmill.core.time;

import java.util.Locale;

/**
 * Step durations as "mm:ss" text and back.
 */
public final class PaceFormatter {

    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds of "mm:ss" text, or 0 when it is not such a text. */
    public static int parse(String text) {
        String[] parts = text.split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
