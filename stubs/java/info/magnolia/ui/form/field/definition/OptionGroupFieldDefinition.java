// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

import info.magnolia.ui.form.field.factory.OptionGroupFieldFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An option group; with multiselect, several options can be ticked.
 */
public class OptionGroupFieldDefinition extends ConfiguredFieldDefinition {

    private List<SelectFieldOptionDefinition> options = new ArrayList<>();
    private boolean multiselect;

    public OptionGroupFieldDefinition() {
        setFactoryClass(OptionGroupFieldFactory.class);
    }

    public List<SelectFieldOptionDefinition> getOptions() {
        return options;
    }

    public void setOptions(List<SelectFieldOptionDefinition> options) {
        this.options = options;
    }

    public boolean isMultiselect() {
        return multiselect;
    }

    public void setMultiselect(boolean multiselect) {
        this.multiselect = multiselect;
    }
}
