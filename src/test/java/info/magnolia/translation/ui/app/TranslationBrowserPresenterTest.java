/*
 * Checks that an upload event makes the translation browser refresh its workbench, select the
 * uploaded item and show that item's thumbnail as the action-bar preview. The presenter is built
 * from the registered components, a sub-app descriptor whose image provider is Thumbnails, and
 * workbench and action-bar presenters the test keeps to read back. A second event, for an item the
 * test treats as absent, must still refresh and select but leave the earlier preview in place.
 */
package info.magnolia.translation.ui.app;

import static org.junit.Assert.assertEquals;

import com.vaadin.server.ExternalResource;

import info.magnolia.translation.SampleSiteTestCase;
import info.magnolia.ui.actionbar.ActionbarPresenter;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.contentapp.browser.BrowserSubAppDescriptor;
import info.magnolia.ui.imageprovider.ImageProvider;
import info.magnolia.ui.imageprovider.definition.ImageProviderDefinition;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemId;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemUtil;
import info.magnolia.ui.workbench.WorkbenchPresenter;

import org.junit.Test;

public class TranslationBrowserPresenterTest extends SampleSiteTestCase {

    @Test
    public void uploadEventRefreshesSelectsAndShowsThePreviewOfAnExistingItem() throws Exception {
        BrowserSubAppDescriptor descriptor = new BrowserSubAppDescriptor();
        descriptor.setImageProvider(new ImageProviderDefinition());
        descriptor.getImageProvider().setImageProviderClass(Thumbnails.class);
        // The lambda is the SubAppContext, so the presenter finds the Thumbnails image provider
        // through getSubAppDescriptor().
        host.getComponents().register(SubAppContext.class, () -> descriptor);
        WorkbenchPresenter workbench = new WorkbenchPresenter();
        host.getComponents().register(WorkbenchPresenter.class, workbench);
        ActionbarPresenter actionbar = new ActionbarPresenter();
        host.getComponents().register(ActionbarPresenter.class, actionbar);
        // start() has to run before any event fires, or the presenter would not react to it.
        host.getComponents().newInstance(TranslationBrowserPresenter.class).start();
        JcrItemId page = JcrItemUtil.getItemId(host.getSession("website").getNode("/sample"));

        host.getAdminCentralEventBus().fireEvent(new TranslationFileUploadEvent(page));

        assertEquals(1, workbench.getRefreshCount());
        assertEquals(page, workbench.getSelectedItemId());
        // Thumbnails puts the generator name last, so ":portrait" shows the presenter asks for the
        // portrait thumbnail.
        assertEquals("thumbnail:" + page.getUuid() + ":portrait", ((ExternalResource) actionbar.getPreview()).getURL());

        JcrItemId gone = new JcrItemId("5a000000-0000-4000-8000-0000000000ff", "website");
        host.getAdminCentralEventBus().fireEvent(new TranslationFileUploadEvent(gone));

        assertEquals(2, workbench.getRefreshCount());
        assertEquals(gone, workbench.getSelectedItemId());
        // Unchanged from the first event: this item gets no preview of its own.
        assertEquals("thumbnail:" + page.getUuid() + ":portrait", ((ExternalResource) actionbar.getPreview()).getURL());
    }

    public static class Thumbnails implements ImageProvider {

        /**
         * The constructor only takes the definition; nothing in it is used.
         */
        public Thumbnails(ImageProviderDefinition definition) {
        }

        @Override
        public Object getThumbnailResource(Object itemId, String generator) {
            return new ExternalResource("thumbnail:" + ((JcrItemId) itemId).getUuid() + ":" + generator);
        }
    }
}
