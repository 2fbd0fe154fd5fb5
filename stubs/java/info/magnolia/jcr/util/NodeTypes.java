// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.jcr.util;

import java.util.Calendar;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * The host's node properties.
 */
public final class NodeTypes {

    private NodeTypes() {
    }

    /**
     * Nodes rendered with a template.
     */
    public static final class Renderable {

        public static final String TEMPLATE = "mgnl:template";

        private Renderable() {
        }

        /**
         * The node's template name, or null.
         */
        public static String getTemplate(Node node) throws RepositoryException {
            return node.hasProperty(TEMPLATE) ? node.getProperty(TEMPLATE).getString() : null;
        }
    }

    /**
     * Nodes that record their last modification.
     */
    public static final class LastModified {

        public static final String LAST_MODIFIED = "mgnl:lastModified";

        private LastModified() {
        }

        /**
         * The node's last modification date, or null.
         */
        public static Calendar getLastModified(Node node) throws RepositoryException {
            return node.hasProperty(LAST_MODIFIED) ? node.getProperty(LAST_MODIFIED).getDate() : null;
        }
    }
}
