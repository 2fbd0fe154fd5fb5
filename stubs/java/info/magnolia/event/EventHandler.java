// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.event;

/**
 * Marks a handler of an {@link Event}.
 */
public interface EventHandler {
}
