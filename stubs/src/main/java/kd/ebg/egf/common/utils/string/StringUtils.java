// Stand-in for the host's StringUtils.
package kd.ebg.egf.common.utils.string;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Splits on the literal separator and keeps empty fields, so that field positions never shift. */
    public static String[] split(String s, String separator) {
        return s.split(Pattern.quote(separator), -1);
    }
}
