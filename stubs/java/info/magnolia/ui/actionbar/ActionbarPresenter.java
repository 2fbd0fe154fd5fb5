// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.actionbar;

import com.vaadin.server.Resource;

/**
 * The action bar of a sub-app; here it only keeps its preview image.
 */
public class ActionbarPresenter {

    private Resource preview;

    public Resource getPreview() {
        return preview;
    }

    public void setPreview(Resource preview) {
        this.preview = preview;
    }
}
