// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.framework.action;

/**
 * Opens a dialog on a new item of the given node type.
 */
public class OpenCreateDialogActionDefinition extends OpenEditDialogActionDefinition {

    private String nodeType;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }
}
