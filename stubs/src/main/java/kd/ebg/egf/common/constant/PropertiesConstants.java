// Stand-in for the host's PropertiesConstants: constants that the host's side sets.
package kd.ebg.egf.common.constant;

import java.util.HashMap;
import java.util.Map;

public class PropertiesConstants {

    private static final Map<String, String> values = new HashMap<>();

    public static void setValue(String key, String value) {
        values.put(key, value);
    }

    /** The key itself where the host's side set no value. */
    public static String getValue(String key) {
        return values.getOrDefault(key, key);
    }
}
