// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp;

/**
 * The view of a content sub-app.
 */
public interface ContentSubAppView {
}
