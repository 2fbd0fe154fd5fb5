// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.dialog.definition;

import info.magnolia.ui.api.action.ConfiguredActionDefinition;
import info.magnolia.ui.form.definition.FormDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dialog holding a form, and the actions its buttons run.
 */
public class FormDialogDefinition {

    private String label;
    private FormDefinition form;
    private Map<String, ConfiguredActionDefinition> actions = new LinkedHashMap<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FormDefinition getForm() {
        return form;
    }

    public void setForm(FormDefinition form) {
        this.form = form;
    }

    public Map<String, ConfiguredActionDefinition> getActions() {
        return actions;
    }

    public void setActions(Map<String, ConfiguredActionDefinition> actions) {
        this.actions = actions;
    }
}
