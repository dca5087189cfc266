// Stand-in for the host's Spring container: one instance a type, made on first request.
package kd.ebg.aqap.common.utils;

import java.util.HashMap;
import java.util.Map;

public class SpringContextUtil {

    private static final Map<Class<?>, Object> beans = new HashMap<>();

    public static synchronized <T> T getBean(Class<T> type) {
        return type.cast(beans.computeIfAbsent(type, key -> {
            try {
                return key.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
