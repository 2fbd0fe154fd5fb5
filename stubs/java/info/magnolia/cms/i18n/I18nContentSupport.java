// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.cms.i18n;

import java.util.Collection;
import java.util.Locale;

/**
 * The locales content is kept in, and the fallback among them.
 */
public interface I18nContentSupport {

    Collection<Locale> getLocales();

    Locale getFallbackLocale();
}
