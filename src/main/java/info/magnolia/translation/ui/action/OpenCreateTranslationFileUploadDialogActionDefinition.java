/*
 * Ties the create-dialog settings inherited from OpenCreateDialogActionDefinition, such as dialog
 * name and node type, to OpenCreateTranslationFileUploadDialogAction.
 */
package info.magnolia.translation.ui.action;

import info.magnolia.ui.framework.action.OpenCreateDialogActionDefinition;

/**
 * Definition of actions for opening create dialogs.
 */
public class OpenCreateTranslationFileUploadDialogActionDefinition extends OpenCreateDialogActionDefinition {

    public OpenCreateTranslationFileUploadDialogActionDefinition() {
        setImplementationClass(OpenCreateTranslationFileUploadDialogAction.class);
    }
}
