// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.jcr;

import javax.jcr.Node;

/**
 * A form's item for a node not created yet; its JCR item is the parent it will be created under
 * (the console's dialogs never save it, so its node type is not kept).
 */
public class JcrNewNodeAdapter extends JcrNodeAdapter {

    public JcrNewNodeAdapter(Node parent, String nodeType) {
        this(parent, nodeType, "untitled");
    }

    public JcrNewNodeAdapter(Node parent, String nodeType, String nodeName) {
        super(parent, nodeName);
    }
}
