// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.app;

/**
 * A running sub-app.
 */
public interface SubAppContext {

    SubAppDescriptor getSubAppDescriptor();
}
