/*
 * Ties the command settings inherited from CommandActionDefinition, such as catalog and command,
 * to TranslationFileUploadDialogAction.
 */
package info.magnolia.translation.ui.action;

import info.magnolia.ui.api.action.CommandActionDefinition;

/**
 * Definition of actions for translation.
 */
public class TranslationFileUploadDialogActionDefinition extends CommandActionDefinition {
    public TranslationFileUploadDialogActionDefinition() {
        setImplementationClass(TranslationFileUploadDialogAction.class);
    }
}
