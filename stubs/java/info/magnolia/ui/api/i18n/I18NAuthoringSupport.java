// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.i18n;

/**
 * Locale support of the authoring UI.
 */
public interface I18NAuthoringSupport {
}
