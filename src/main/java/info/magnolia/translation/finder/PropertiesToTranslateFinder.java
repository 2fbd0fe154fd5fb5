package info.magnolia.translation.finder;

import java.util.List;

import javax.jcr.Node;

/**
 * Provides methods to retrieve fields for a given node.
 */
public interface PropertiesToTranslateFinder {

    /**
     * The implementations here return an empty list, never null, when the node has no translatable
     * fields.
     */
    List<PropertyToTranslate> getPropertiesToTranslate(Node node);
}
