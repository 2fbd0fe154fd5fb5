/*
 * Ties the command settings inherited from CommandActionDefinition, such as catalog and command,
 * to TranslationFileDownloadDialogAction.
 */
package info.magnolia.translation.ui.action;

import info.magnolia.ui.api.action.CommandActionDefinition;

/**
 * Definition of actions for translation.
 */
public class TranslationFileDownloadDialogActionDefinition extends CommandActionDefinition {
    public TranslationFileDownloadDialogActionDefinition() {
        setImplementationClass(TranslationFileDownloadDialogAction.class);
    }
}
