// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.browser;

/**
 * The view of a browser.
 */
public interface BrowserView {
}
