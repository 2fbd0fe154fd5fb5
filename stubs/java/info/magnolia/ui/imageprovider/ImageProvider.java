// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.imageprovider;

/**
 * Gives thumbnails of items.
 */
public interface ImageProvider {

    Object getThumbnailResource(Object itemId, String generator);
}
