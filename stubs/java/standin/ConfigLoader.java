// Stand-in host service (stubs/): the host's configuration loader, mapping YAML onto beans.
package standin;

import info.magnolia.objectfactory.ComponentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.yaml.snakeyaml.Yaml;

/**
 * Maps YAML onto beans through their setters. A map becomes a bean of the type the setter asks
 * for, or of the type its "class" key names, created through the component provider; lists and
 * maps are converted element by element; strings become a {@code Class}, {@code Locale},
 * {@code boolean} where a setter asks. A value that already has the asked type
 * is set as it is, and a key without a setter is passed over.
 */
public class ConfigLoader {

    private final ComponentProvider componentProvider;

    public ConfigLoader(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    public static Map<String, Object> read(Path yaml) throws IOException {
        try (InputStream in = Files.newInputStream(yaml)) {
            return new Yaml().load(in);
        }
    }

    public <T> T toBean(Object value, Class<T> type) {
        return type.cast(convert(value, type));
    }

    private Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        // A map becomes a bean when the target is a concrete non-map type, or when the target is
        // Object and the map has a class key; an Object-typed map without one falls through and
        // comes back unchanged from the instance check below.
        if (value instanceof Map && (raw == Object.class && ((Map<?, ?>) value).containsKey("class") || !Map.class.isAssignableFrom(raw) && raw != Object.class)) {
            return createBean((Map<?, ?>) value, raw);
        }
        if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, convert(v, typeArgument(type, 1))));
            return map;
        }
        if (value instanceof Collection && Collection.class.isAssignableFrom(raw)) {
            Collection<Object> collection = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            ((Collection<?>) value).forEach(v -> collection.add(convert(v, typeArgument(type, 0))));
            return collection;
        }
        Class<?> wrapper = ClassUtils.primitiveToWrapper(raw);
        if (wrapper.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        try {
            if (raw == Class.class) {
                return Class.forName(text);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown class " + text, e);
        }
        if (raw == Locale.class) {
            return LocaleUtils.toLocale(text);
        }
        if (wrapper == Boolean.class) {
            // Any text other than true, in any letter case, gives false.
            return Boolean.valueOf(text);
        }
        return text;
    }

    private Object createBean(Map<?, ?> properties, Class<?> type) {
        Class<?> beanClass = type;
        if (properties.containsKey("class")) {
            beanClass = (Class<?>) convert(properties.get("class"), Class.class);
        }
        Object bean = componentProvider.newInstance(beanClass);
        for (Map.Entry<?, ?> property : properties.entrySet()) {
            Method setter = findSetter(beanClass, property.getKey().toString());
            if (setter != null) {
                try {
                    setter.invoke(bean, convert(property.getValue(), setter.getGenericParameterTypes()[0]));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Could not set " + property.getKey() + " of " + beanClass.getName(), e);
                }
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> beanClass, String property) {
        String name = "set" + StringUtils.capitalize(property);
        for (Method method : beanClass.getMethods()) {
            // The first public one-argument method with this name wins, and Class.getMethods
            // returns methods in no set order, so overloaded setters may resolve either way.
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }
}
