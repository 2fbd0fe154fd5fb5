// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.definition;

import info.magnolia.ui.form.definition.FormDefinition;

/**
 * The editor of a detail sub-app.
 */
public class EditorDefinition {

    private FormDefinition form;

    public FormDefinition getForm() {
        return form;
    }

    public void setForm(FormDefinition form) {
        this.form = form;
    }
}
