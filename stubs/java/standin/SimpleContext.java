// Stand-in host service (stubs/): the host's context, with attributes and one session per workspace.
package standin;

import info.magnolia.context.Context;

import java.util.HashMap;
import java.util.Map;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

/**
 * A context with attributes. The root context opens one session per workspace from the
 * repository; a child context (a command's) adds its attributes and uses its parent's sessions.
 */
public class SimpleContext implements Context {

    private final Context parent;
    private final HostRepository repository;
    private final Map<String, Object> attributes;
    private final Map<String, Session> sessions = new HashMap<>();

    public SimpleContext(HostRepository repository) {
        this(null, repository, new HashMap<>());
    }

    public SimpleContext(Context parent, Map<String, Object> attributes) {
        this(parent, null, attributes);
    }

    private SimpleContext(Context parent, HostRepository repository, Map<String, Object> attributes) {
        this.parent = parent;
        this.repository = repository;
        this.attributes = attributes;
    }

    @Override
    public Session getJCRSession(String workspaceName) throws RepositoryException {
        if (parent != null) {
            return parent.getJCRSession(workspaceName);
        }
        Session session = sessions.get(workspaceName);
        if (session == null) {
            session = repository.login(workspaceName);
            sessions.put(workspaceName, session);
        }
        return session;
    }

    @Override
    public Object get(String name) {
        return attributes.containsKey(name) || parent == null ? attributes.get(name) : parent.get(name);
    }
}
