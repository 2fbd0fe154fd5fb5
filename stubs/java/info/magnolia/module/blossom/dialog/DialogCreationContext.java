// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.module.blossom.dialog;

import com.vaadin.v7.data.Item;

import javax.jcr.Node;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a dialog is being created for.
 */
public class DialogCreationContext {

    private HttpServletRequest request;
    private HttpServletResponse response;
    private Node contentNode;
    private Item item;
    private String contentPath;

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void setContentNode(Node contentNode) {
        this.contentNode = contentNode;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }
}
