// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.jcr.util;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * Called for each node of a tree.
 */
public interface NodeVisitor {

    void visit(Node node) throws RepositoryException;
}
