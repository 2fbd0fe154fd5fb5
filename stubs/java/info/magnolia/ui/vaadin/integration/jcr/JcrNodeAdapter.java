// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import com.vaadin.v7.data.util.PropertysetItem;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * A form's item for a node: the values a form sets, and child items by name.
 */
public class JcrNodeAdapter extends PropertysetItem implements JcrItemAdapter {

    private final Node node;
    private final String nodeName;
    private final Map<String, JcrNodeAdapter> children = new LinkedHashMap<>();

    public JcrNodeAdapter(Node node) {
        this(node, null);
    }

    protected JcrNodeAdapter(Node node, String nodeName) {
        this.node = node;
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        try {
            return nodeName != null ? nodeName : node.getName();
        } catch (RepositoryException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getWorkspace() {
        try {
            return node.getSession().getWorkspace().getName();
        } catch (RepositoryException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JcrItemId getItemId() {
        try {
            return JcrItemUtil.getItemId(node);
        } catch (RepositoryException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Node getJcrItem() {
        return node;
    }

    public JcrNodeAdapter getChild(String name) {
        return children.get(name);
    }

    public void addChild(JcrNodeAdapter child) {
        // Keyed by the child's node name, so adding a second child with the same name replaces the
        // first one.
        children.put(child.getNodeName(), child);
    }
}
