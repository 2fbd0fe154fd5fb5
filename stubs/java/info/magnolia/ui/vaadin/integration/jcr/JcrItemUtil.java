// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import info.magnolia.context.MgnlContext;

import javax.jcr.ItemNotFoundException;
import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * Item id helpers.
 */
public final class JcrItemUtil {

    private JcrItemUtil() {
    }

    public static JcrItemId getItemId(Node node) throws RepositoryException {
        return new JcrItemId(node.getIdentifier(), node.getSession().getWorkspace().getName());
    }

    /**
     * Whether the item exists in its workspace, through the current context's session.
     */
    public static boolean itemExists(JcrItemId itemId) throws RepositoryException {
        try {
            MgnlContext.getInstance().getJCRSession(itemId.getWorkspace()).getNodeByIdentifier(itemId.getUuid());
            return true;
        } catch (ItemNotFoundException e) {
            return false;
        }
    }
}
