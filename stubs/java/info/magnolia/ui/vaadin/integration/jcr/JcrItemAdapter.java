// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import com.vaadin.v7.data.Item;

/**
 * A form's item backed by a JCR item.
 */
public interface JcrItemAdapter extends Item {

    String getWorkspace();

    JcrItemId getItemId();

    javax.jcr.Item getJcrItem();
}
