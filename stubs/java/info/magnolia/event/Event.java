// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.event;

/**
 * An event that dispatches itself to a handler of its type.
 *
 * @param <H> the handler type
 */
public interface Event<H extends EventHandler> {

    void dispatch(H handler);
}
