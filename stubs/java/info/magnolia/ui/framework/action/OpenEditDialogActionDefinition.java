// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.framework.action;

import info.magnolia.ui.api.action.ConfiguredActionDefinition;

/**
 * Opens a dialog on the selected item.
 */
public class OpenEditDialogActionDefinition extends ConfiguredActionDefinition {

    private String dialogName;

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
