/*
 * Wires translation file uploads into the browser's UI. Once started, the presenter listens on the
 * admincentral event bus for TranslationFileUploadEvent. On each event it refreshes the workbench,
 * selects the uploaded item and, if that item still exists in JCR, updates the action bar preview
 * thumbnail. The thumbnail comes from an image provider built in the constructor from the sub-app
 * descriptor's configuration.
 */
package info.magnolia.translation.ui.app;

import com.vaadin.server.Resource;

import info.magnolia.event.EventBus;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.ui.actionbar.ActionbarPresenter;
import info.magnolia.ui.api.action.ActionExecutor;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.availability.AvailabilityChecker;
import info.magnolia.ui.contentapp.browser.BrowserPresenter;
import info.magnolia.ui.contentapp.browser.BrowserSubAppDescriptor;
import info.magnolia.ui.contentapp.browser.BrowserView;
import info.magnolia.ui.imageprovider.ImageProvider;
import info.magnolia.ui.imageprovider.definition.ImageProviderDefinition;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemId;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemUtil;
import info.magnolia.ui.workbench.WorkbenchPresenter;

import javax.inject.Inject;
import javax.inject.Named;
import javax.jcr.RepositoryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter extension for {@link BrowserPresenter}.
 */
public class TranslationBrowserPresenter extends BrowserPresenter {

    private static final Logger log = LoggerFactory.getLogger(TranslationBrowserPresenter.class);

    /**
     * Kept so the upload handler can refresh and select items after an upload.
     */
    private final WorkbenchPresenter workbenchPresenter;
    /**
     * Bus the upload handler is registered on in bindHandlers.
     */
    private final EventBus admincentralEventBus;
    /**
     * Built from the descriptor's image provider definition, not the injected provider; null when
     * no definition is configured, which turns preview refreshes into no-ops for existing items.
     */
    private final ImageProvider imageProvider;

    @Inject
    public TranslationBrowserPresenter(ActionExecutor actionExecutor, SubAppContext subAppContext, BrowserView view, @Named ("admincentral") EventBus admincentralEventBus,
                                      @Named ("subapp") EventBus subAppEventBus, ActionbarPresenter actionbarPresenter, ComponentProvider componentProvider, WorkbenchPresenter workbenchPresenter, ContentConnector contentConnector, AvailabilityChecker availabilityChecker,
                                      ImageProvider imageProvider) {
        // The injected imageProvider goes only to the superclass; this class's own field is
        // assigned separately below.
        super(view, subAppContext, actionExecutor, admincentralEventBus, subAppEventBus, contentConnector, imageProvider, workbenchPresenter, actionbarPresenter, availabilityChecker);
        this.workbenchPresenter = workbenchPresenter;

        this.admincentralEventBus = admincentralEventBus;
        // The cast assumes the sub-app is configured with a BrowserSubAppDescriptor; any other
        // descriptor type throws ClassCastException here.
        BrowserSubAppDescriptor subAppDescriptor = (BrowserSubAppDescriptor) subAppContext.getSubAppDescriptor();
        ImageProviderDefinition imageProviderDefinition = subAppDescriptor.getImageProvider();

        if (imageProviderDefinition == null) {
            this.imageProvider = null;
        } else {
            // A new provider instance is created with the definition as a constructor argument, so
            // its class comes from configuration.
            this.imageProvider = componentProvider.newInstance(imageProviderDefinition.getImageProviderClass(), imageProviderDefinition);
        }
    }

    @Override
    public BrowserView start() {
        final BrowserView view = super.start();
        // Handlers are bound only after super.start(), so upload events are handled once the
        // browser view has been started.
        bindHandlers();
        return view;
    }

    protected void bindHandlers() {
        // Refresh comes before select so the newly uploaded item is present in the workbench when
        // it is selected.
        admincentralEventBus.addHandler(TranslationFileUploadEvent.class, event -> {
            workbenchPresenter.refresh();
            workbenchPresenter.select(event.getItemId());
            try {
                // The preview is refreshed only for items that exist in the repository.
                if (JcrItemUtil.itemExists(event.getItemId())) {
                    refreshActionbarPreviewImage(event.getItemId());
                }
            } catch (RepositoryException e) {
                // A lookup failure is logged with the item id and swallowed, so the refresh and
                // selection already done stay in effect.
                log.warn("Unable to get node or property [{}] for preview image", event.getItemId(), e);
            }
        });
    }

    /**
     * A null id clears the preview. With no image provider the current preview is left unchanged.
     */
    private void refreshActionbarPreviewImage(JcrItemId itemId) {
        if (itemId == null) {
            getActionbarPresenter().setPreview(null);
        } else if (imageProvider != null) {
            // Asks for the thumbnail in the "portrait" format for the given item.
            Object previewResource = imageProvider.getThumbnailResource(itemId, "portrait");
            // Anything that is not a Vaadin Resource, including null, clears the preview rather
            // than leaving a stale image.
            if (previewResource instanceof  Resource) {
                getActionbarPresenter().setPreview((Resource) previewResource);
            } else {
                getActionbarPresenter().setPreview(null);
            }
        }
    }
}
