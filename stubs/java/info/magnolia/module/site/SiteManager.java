// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.module.site;

import javax.jcr.Node;

/**
 * Finds the site content belongs to.
 */
public interface SiteManager {

    Site getAssignedSite(Node node);
}
