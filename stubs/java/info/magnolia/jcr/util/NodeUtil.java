// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.jcr.util;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;

/**
 * Node helpers.
 */
public final class NodeUtil {

    private NodeUtil() {
    }

    public static boolean isNodeType(Node node, String type) throws RepositoryException {
        return node.isNodeType(type);
    }

    /**
     * Visits the node, then its descendants in document order, leaving out jcr: and rep: system
     * nodes.
     */
    public static void visit(Node node, NodeVisitor visitor) throws RepositoryException {
        visitor.visit(node);
        for (NodeIterator children = node.getNodes(); children.hasNext();) {
            Node child = children.nextNode();
            if (!child.getName().startsWith("jcr:") && !child.getName().startsWith("rep:")) {
                visit(child, visitor);
            }
        }
    }

    /**
     * The node's path, or null when it can't be read.
     */
    public static String getNodePathIfPossible(Node node) {
        try {
            return node.getPath();
        } catch (RepositoryException e) {
            return null;
        }
    }

    public static String getPathIfPossible(Node node) {
        return getNodePathIfPossible(node);
    }
}
