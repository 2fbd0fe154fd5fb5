// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.definition;

import info.magnolia.ui.form.field.definition.FieldDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a form and its fields.
 */
public class TabDefinition {

    private List<FieldDefinition> fields = new ArrayList<>();

    public List<FieldDefinition> getFields() {
        return fields;
    }

    public void setFields(List<FieldDefinition> fields) {
        this.fields = fields;
    }
}
