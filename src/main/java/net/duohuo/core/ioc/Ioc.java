package net.duohuo.core.ioc;

import java.util.HashMap;
import java.util.Map;

/** One shared instance per class: the one the app put, else made with its no-argument constructor. */
public class Ioc {

    static Map<Class<?>, Object> beans = new HashMap<>();

    public static void put(Class<?> type, Object bean) {
        beans.put(type, bean);
    }

    public static synchronized <T> T get(Class<T> type) {
        // A type never put needs an accessible no-argument constructor; interfaces such as IDialog
        // fail here unless App put them.
        if (!beans.containsKey(type)) {
            try {
                beans.put(type, type.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return type.cast(beans.get(type));
    }
}
