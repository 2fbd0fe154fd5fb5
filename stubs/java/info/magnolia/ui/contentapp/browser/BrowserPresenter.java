// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.browser;

import info.magnolia.event.EventBus;
import info.magnolia.ui.actionbar.ActionbarPresenter;
import info.magnolia.ui.api.action.ActionExecutor;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.availability.AvailabilityChecker;
import info.magnolia.ui.imageprovider.ImageProvider;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;
import info.magnolia.ui.workbench.WorkbenchPresenter;

/**
 * Presents a workspace's tree (the workbench) and the action bar.
 */
public class BrowserPresenter {

    private final BrowserView view;
    private final ActionbarPresenter actionbarPresenter;

    public BrowserPresenter(BrowserView view, SubAppContext subAppContext, ActionExecutor actionExecutor, EventBus admincentralEventBus, EventBus subAppEventBus,
                            ContentConnector contentConnector, ImageProvider imageProvider, WorkbenchPresenter workbenchPresenter, ActionbarPresenter actionbarPresenter, AvailabilityChecker availabilityChecker) {
        this.view = view;
        this.actionbarPresenter = actionbarPresenter;
    }

    /**
     * Here start only returns the view. Magnolia's BrowserPresenter also starts its workbench and
     * action bar, and this stub ignores them.
     */
    public BrowserView start() {
        return view;
    }

    public ActionbarPresenter getActionbarPresenter() {
        return actionbarPresenter;
    }
}
