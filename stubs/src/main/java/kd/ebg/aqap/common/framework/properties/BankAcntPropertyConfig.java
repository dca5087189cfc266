// Stand-in for the host's BankAcntPropertyConfig: per-account properties, set by the host's side.
package kd.ebg.aqap.common.framework.properties;

import java.util.HashMap;
import java.util.Map;

public class BankAcntPropertyConfig {

    private static final Map<String, String> properties = new HashMap<>();

    public static void setProperty(String accNo, String name, String value) {
        properties.put(accNo + "." + name, value);
    }

    /** "" where the property is not set. */
    public static String getProperty(String accNo, String name) {
        return properties.getOrDefault(accNo + "." + name, "");
    }

    public static String getAccType(String accNo) {
        return getProperty(accNo, "accType");
    }
}
