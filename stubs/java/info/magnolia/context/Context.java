// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.context;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

/**
 * Attributes and one JCR session per workspace.
 */
public interface Context {

    Session getJCRSession(String workspaceName) throws RepositoryException;

    Object get(String name);
}
