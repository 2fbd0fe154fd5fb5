// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import javax.jcr.Node;

/**
 * A form's item for a node not created yet; its JCR item is the parent it will be created under.
 */
public class JcrNewNodeAdapter extends JcrNodeAdapter {

    private final String nodeType;

    public JcrNewNodeAdapter(Node parent, String nodeType) {
        this(parent, nodeType, "untitled");
    }

    public JcrNewNodeAdapter(Node parent, String nodeType, String nodeName) {
        super(parent, nodeName);
        this.nodeType = nodeType;
    }

    public String getNodeType() {
        return nodeType;
    }
}
