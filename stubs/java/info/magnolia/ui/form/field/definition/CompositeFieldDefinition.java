// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A field made of sub-fields.
 */
public class CompositeFieldDefinition extends ConfiguredFieldDefinition {

    private List<ConfiguredFieldDefinition> fields = new ArrayList<>();

    public List<ConfiguredFieldDefinition> getFields() {
        return fields;
    }

    public void setFields(List<ConfiguredFieldDefinition> fields) {
        this.fields = fields;
    }
}
