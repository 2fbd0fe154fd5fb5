// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.browser;

import info.magnolia.event.EventBus;
import info.magnolia.ui.api.action.ActionExecutor;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.availability.AvailabilityChecker;
import info.magnolia.ui.contentapp.ContentSubAppView;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;

/**
 * A sub-app that browses a workspace through its {@link BrowserPresenter}.
 */
public class BrowserSubApp {

    private final ContentSubAppView view;
    private final BrowserPresenter browser;

    public BrowserSubApp(ActionExecutor actionExecutor, SubAppContext subAppContext, ContentSubAppView view, BrowserPresenter browser, EventBus subAppEventBus, EventBus adminCentralEventBus,
                         ContentConnector contentConnector, AvailabilityChecker availabilityChecker) {
        this.view = view;
        this.browser = browser;
    }

    public ContentSubAppView start() {
        browser.start();
        return view;
    }
}
