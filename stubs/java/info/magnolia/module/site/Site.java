// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.module.site;

import info.magnolia.cms.i18n.I18nContentSupport;

/**
 * A site and its locales.
 */
public class Site {

    private I18nContentSupport i18n;

    public I18nContentSupport getI18n() {
        return i18n;
    }

    public void setI18n(I18nContentSupport i18n) {
        this.i18n = i18n;
    }
}
