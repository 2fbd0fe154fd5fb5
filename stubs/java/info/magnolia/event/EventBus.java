// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.event;

/**
 * Dispatches each fired event to the handlers added for its class.
 */
public interface EventBus {

    <H extends EventHandler> void addHandler(Class<? extends Event<H>> eventClass, H handler);

    void fireEvent(Event<?> event);
}
