// Stand-in host service (stubs/): creates the console's form dialogs.
package info.magnolia.ui.dialog.formdialog;

import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates form dialogs. What the user enters into them is kept here by field name: a text for a
 * field, a file for an upload field, a collection of the ticked options for an option group.
 */
public class FormDialogPresenterFactory {

    private final ComponentProvider componentProvider;
    private final DialogDefinitionRegistry dialogDefinitionRegistry;
    private final Map<String, Object> userInput = new LinkedHashMap<>();

    public FormDialogPresenterFactory(ComponentProvider componentProvider, DialogDefinitionRegistry dialogDefinitionRegistry) {
        this.componentProvider = componentProvider;
        this.dialogDefinitionRegistry = dialogDefinitionRegistry;
    }

    public Map<String, Object> getUserInput() {
        return userInput;
    }

    public FormDialogPresenter createFormDialogPresenter(String dialogId) {
        return new FormDialogPresenter(componentProvider, dialogDefinitionRegistry.getProvider(dialogId).get(), userInput);
    }
}
