// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.objectfactory;

/**
 * Creates the host's and the modules' objects.
 */
public interface ComponentProvider {

    /**
     * Creates the type through a constructor, filling its parameters from the given arguments
     * first, then from the registered components.
     */
    <T> T newInstance(Class<T> type, Object... parameters);
}
