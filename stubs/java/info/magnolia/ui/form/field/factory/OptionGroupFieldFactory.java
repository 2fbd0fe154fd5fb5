// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.factory;

import com.vaadin.v7.data.Item;

import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.api.i18n.I18NAuthoringSupport;
import info.magnolia.ui.form.field.definition.OptionGroupFieldDefinition;
import info.magnolia.ui.form.field.definition.SelectFieldOptionDefinition;

import java.util.List;

/**
 * Builds an option group field; its options are the configured ones.
 *
 * @param <D> the definition type
 */
public class OptionGroupFieldFactory<D extends OptionGroupFieldDefinition> {

    protected final D definition;

    public OptionGroupFieldFactory(D definition, Item relatedFieldItem, UiContext uiContext, I18NAuthoringSupport i18nAuthoringSupport, ComponentProvider componentProvider) {
        this.definition = definition;
    }

    public List<SelectFieldOptionDefinition> getOptions() {
        return definition.getOptions();
    }
}
