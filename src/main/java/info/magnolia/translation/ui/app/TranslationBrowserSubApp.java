/*
 * Browser sub-app whose only change is its constructor, which takes the
 * TranslationBrowserPresenter and hands it to the standard BrowserSubApp as its browser. Through
 * that presenter, translation upload events reach the browser view.
 */
package info.magnolia.translation.ui.app;

import info.magnolia.event.EventBus;
import info.magnolia.ui.api.action.ActionExecutor;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.availability.AvailabilityChecker;
import info.magnolia.ui.contentapp.ContentSubAppView;
import info.magnolia.ui.contentapp.browser.BrowserSubApp;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Extension for {@link BrowserSubApp}.
 *
 */
public class TranslationBrowserSubApp extends BrowserSubApp {

    /**
     * Injection selects the translation presenter by its concrete parameter type; the two event
     * buses are told apart by their "subapp" and "admincentral" names.
     */
    @Inject
    public TranslationBrowserSubApp(ActionExecutor actionExecutor, SubAppContext subAppContext, ContentSubAppView view, TranslationBrowserPresenter browser, @Named("subapp") EventBus subAppEventBus, @Named("admincentral") EventBus adminCentralEventBus, ContentConnector contentConnector, AvailabilityChecker availabilityChecker) {
        super(actionExecutor, subAppContext, view, browser, subAppEventBus, adminCentralEventBus, contentConnector, availabilityChecker);
    }
}
