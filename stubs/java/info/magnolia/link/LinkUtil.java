// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.link;

import info.magnolia.jcr.util.NodeUtil;

import javax.jcr.Node;

/**
 * Builds links to rendered content: the base URL from the system property "link.baseUrl"
 * (http://localhost:8080 by default), then the node's path and ".html".
 */
public final class LinkUtil {

    private LinkUtil() {
    }

    public static String createExternalLink(Node node) {
        return System.getProperty("link.baseUrl", "http://localhost:8080") + NodeUtil.getNodePathIfPossible(node) + ".html";
    }
}
