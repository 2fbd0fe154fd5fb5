// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.config.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Definitions registered by name.
 *
 * @param <T> the definition type
 */
public class Registry<T> {

    private final Map<String, T> definitions = new LinkedHashMap<>();

    public void register(String name, T definition) {
        definitions.put(name, definition);
    }

    /**
     * @throws NoSuchDefinitionException for a name that was never registered
     */
    public Provider<T> getProvider(String name) {
        final T definition = definitions.get(name);
        if (definition == null) {
            throw new NoSuchDefinitionException(name);
        }
        return () -> definition;
    }

    /**
     * Thrown for a definition name that is not registered.
     */
    public static class NoSuchDefinitionException extends RuntimeException {

        public NoSuchDefinitionException(String name) {
            super("No definition registered under " + name);
        }
    }
}
