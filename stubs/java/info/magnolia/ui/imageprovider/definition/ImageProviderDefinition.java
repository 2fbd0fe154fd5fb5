// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.imageprovider.definition;

import info.magnolia.ui.imageprovider.ImageProvider;

/**
 * Names the image provider class.
 */
public class ImageProviderDefinition {

    private Class<? extends ImageProvider> imageProviderClass;

    public Class<? extends ImageProvider> getImageProviderClass() {
        return imageProviderClass;
    }

    public void setImageProviderClass(Class<? extends ImageProvider> imageProviderClass) {
        this.imageProviderClass = imageProviderClass;
    }
}
