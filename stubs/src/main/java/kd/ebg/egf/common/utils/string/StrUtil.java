// Stand-in for the host's StrUtil.
package kd.ebg.egf.common.utils.string;

public class StrUtil {

    /** Null or blank. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
