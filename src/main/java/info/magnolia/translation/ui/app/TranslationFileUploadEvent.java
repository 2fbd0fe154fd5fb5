/*
 * Event carrying the JCR item id of an uploaded translation file. dispatch passes the event to a
 * handler's single callback.
 */
package info.magnolia.translation.ui.app;

import info.magnolia.event.Event;
import info.magnolia.event.EventHandler;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemId;

/**
 * {@link Event} of a Translation upload.
 */
public class TranslationFileUploadEvent implements Event<TranslationFileUploadEvent.Handler> {

    /**
     * An handler for a {@link TranslationFileUploadEvent}.
     */
    public interface Handler extends EventHandler {

        void onTranslationFileUpload(TranslationFileUploadEvent translationFileUploadEvent);
    }

    /**
     * May be null; the class does not check the id it receives.
     */
    private JcrItemId itemId;

    public TranslationFileUploadEvent(JcrItemId itemId) {
        this.itemId = itemId;
    }

    public JcrItemId getItemId() {
        return this.itemId;
    }

    /**
     * Called by the event bus for each registered handler.
     */
    @Override
    public void dispatch(Handler handler) {
        handler.onTranslationFileUpload(this);
    }
}
