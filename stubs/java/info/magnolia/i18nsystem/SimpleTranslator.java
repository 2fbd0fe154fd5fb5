// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.i18nsystem;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates message keys through a message bundle; an unknown key is returned as it is.
 */
public class SimpleTranslator {

    private final ResourceBundle bundle;

    public SimpleTranslator(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public String translate(String key, Object... args) {
        try {
            return MessageFormat.format(bundle.getString(key), args);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
