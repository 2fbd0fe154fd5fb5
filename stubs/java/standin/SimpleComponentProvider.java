// Stand-in host service (stubs/): the host's component provider, building objects by constructor.
package standin;

import info.magnolia.objectfactory.ComponentProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.lang3.ClassUtils;

/**
 * Creates objects through their constructors (those marked {@code @Inject} first, then the longest).
 * A constructor's parameters are filled from the given arguments first, in order (a null argument
 * fills the next object parameter), then from the registered components ({@code @Named} honoured,
 * {@code Provider<T>} supplied); an unregistered concrete class outside java.* and javax.* is
 * created the same way. A constructor is taken only when it uses all the given arguments.
 */
public class SimpleComponentProvider implements ComponentProvider {

    /**
     * Marks a failed lookup apart from null, so a component registered as null, such as the
     * ImageProvider, still counts as found.
     */
    private static final Object UNRESOLVED = new Object();

    private final Map<String, Object> components = new HashMap<>();

    public SimpleComponentProvider() {
        register(ComponentProvider.class, this);
    }

    public <T> void register(Class<T> type, T component) {
        components.put(type.getName(), component);
    }

    public <T> void register(String name, Class<T> type, T component) {
        components.put(name + ":" + type.getName(), component);
    }

    public <T> T getComponent(Class<T> type) {
        Object component = resolve(type, type, null);
        if (component == UNRESOLVED) {
            throw new IllegalStateException("No component for " + type.getName());
        }
        return type.cast(component);
    }

    @Override
    public <T> T newInstance(Class<T> type, Object... parameters) {
        Constructor<?>[] constructors = type.getConstructors();
        Arrays.sort(constructors, Comparator.comparing((Constructor<?> c) -> !c.isAnnotationPresent(Inject.class)).thenComparing(c -> -c.getParameterCount()));
        for (Constructor<?> constructor : constructors) {
            Object[] values = fill(constructor, parameters);
            if (values != null) {
                try {
                    return type.cast(constructor.newInstance(values));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create " + type.getName(), e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + type.getName() + " can be filled from " + Arrays.toString(parameters));
    }

    private Object[] fill(Constructor<?> constructor, Object[] arguments) {
        Class<?>[] types = constructor.getParameterTypes();
        Type[] genericTypes = constructor.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // Boxing is allowed, so an Integer argument fills an int parameter, and a null
            // argument fills the next non-primitive parameter.
            if (next < arguments.length && (arguments[next] == null ? !types[i].isPrimitive() : ClassUtils.isAssignable(arguments[next].getClass(), types[i], true))) {
                values[i] = arguments[next++];
                continue;
            }
            Named named = constructor.getParameters()[i].getAnnotation(Named.class);
            values[i] = resolve(types[i], genericTypes[i], named == null ? null : named.value());
            if (values[i] == UNRESOLVED) {
                return null;
            }
        }
        return next == arguments.length ? values : null;
    }

    private Object resolve(Class<?> type, Type genericType, String name) {
        if (type == Provider.class && genericType instanceof ParameterizedType) {
            Class<?> provided = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            return (Provider<?>) () -> getComponent(provided);
        }
        if (name != null && components.containsKey(name + ":" + type.getName())) {
            return components.get(name + ":" + type.getName());
        }
        if (components.containsKey(type.getName())) {
            return components.get(type.getName());
        }
        boolean creatable = !type.isInterface() && !type.isPrimitive() && !type.isArray() && !Modifier.isAbstract(type.getModifiers())
                && !type.getName().startsWith("java.") && !type.getName().startsWith("javax.");
        if (creatable) {
            try {
                // An unregistered class is built anew on every lookup and never cached. Only the
                // lack of a fillable constructor turns into UNRESOLVED; a constructor that fails
                // still throws.
                return newInstance(type);
            } catch (IllegalArgumentException e) {
                return UNRESOLVED;
            }
        }
        return UNRESOLVED;
    }
}
