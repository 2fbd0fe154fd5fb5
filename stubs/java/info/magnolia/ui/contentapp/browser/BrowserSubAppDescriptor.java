// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.browser;

import info.magnolia.ui.api.app.SubAppDescriptor;
import info.magnolia.ui.imageprovider.definition.ImageProviderDefinition;

/**
 * A browser sub-app over a workspace, with an optional image provider for previews.
 */
public class BrowserSubAppDescriptor extends SubAppDescriptor {

    private String workspace;
    private ImageProviderDefinition imageProvider;

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public ImageProviderDefinition getImageProvider() {
        return imageProvider;
    }

    public void setImageProvider(ImageProviderDefinition imageProvider) {
        this.imageProvider = imageProvider;
    }
}
