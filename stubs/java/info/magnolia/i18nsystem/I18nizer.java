// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.i18nsystem;

/**
 * Decorates a definition so its labels come translated.
 */
public interface I18nizer {

    <C> C decorate(C child);
}
