// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import java.util.Objects;

/**
 * Identifies a JCR item by workspace and identifier.
 */
public class JcrItemId {

    private final String uuid;
    private final String workspace;

    public JcrItemId(String uuid, String workspace) {
        this.uuid = uuid;
        this.workspace = workspace;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWorkspace() {
        return workspace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JcrItemId && uuid.equals(((JcrItemId) o).uuid) && workspace.equals(((JcrItemId) o).workspace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, workspace);
    }
}
