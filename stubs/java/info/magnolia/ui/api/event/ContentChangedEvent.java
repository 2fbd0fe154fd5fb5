// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.event;

import info.magnolia.event.Event;
import info.magnolia.event.EventHandler;

/**
 * Content of an item has changed.
 */
public class ContentChangedEvent implements Event<ContentChangedEvent.Handler> {

    /**
     * Handles a {@link ContentChangedEvent}.
     */
    public interface Handler extends EventHandler {

        void onContentChanged(ContentChangedEvent event);
    }

    private final Object itemId;
    private final boolean itemContentChanged;

    public ContentChangedEvent(Object itemId, boolean itemContentChanged) {
        this.itemId = itemId;
        this.itemContentChanged = itemContentChanged;
    }

    public Object getItemId() {
        return itemId;
    }

    @Override
    public void dispatch(Handler handler) {
        handler.onContentChanged(this);
    }
}
