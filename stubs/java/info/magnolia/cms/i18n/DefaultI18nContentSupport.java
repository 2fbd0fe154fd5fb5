// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.cms.i18n;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Configured locales of a site.
 */
public class DefaultI18nContentSupport implements I18nContentSupport {

    private Collection<Locale> locales = new ArrayList<>();
    private Locale fallbackLocale;

    @Override
    public Collection<Locale> getLocales() {
        return locales;
    }

    public void setLocales(Collection<Locale> locales) {
        this.locales = locales;
    }

    @Override
    public Locale getFallbackLocale() {
        return fallbackLocale;
    }

    public void setFallbackLocale(Locale fallbackLocale) {
        this.fallbackLocale = fallbackLocale;
    }
}
