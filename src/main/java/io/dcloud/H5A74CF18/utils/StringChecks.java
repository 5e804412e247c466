package io.dcloud.H5A74CF18.utils;

/**
 * Text checks: empty means null, "" or only blanks.
 */
public class StringChecks {
    public static boolean isEmpty(String text) {
        // trim drops all characters up to and including space, so "  " and "\t" count as empty.
        return text == null || text.trim().isEmpty();
    }
}
