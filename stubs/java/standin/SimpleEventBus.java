// Stand-in host service (stubs/): the host's event bus.
package standin;

import info.magnolia.event.Event;
import info.magnolia.event.EventBus;
import info.magnolia.event.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches each fired event to the handlers added for its class, in the order they were added.
 */
public class SimpleEventBus implements EventBus {

    private final Map<Class<?>, List<EventHandler>> handlers = new HashMap<>();

    @Override
    public <H extends EventHandler> void addHandler(Class<? extends Event<H>> eventClass, H handler) {
        handlers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fireEvent(Event<?> event) {
        for (EventHandler handler : handlers.getOrDefault(event.getClass(), new ArrayList<>())) {
            ((Event) event).dispatch(handler);
        }
    }
}
