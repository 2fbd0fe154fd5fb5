// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.integration.contentconnector;

/**
 * Connects a sub-app to its content.
 */
public interface ContentConnector {
}
