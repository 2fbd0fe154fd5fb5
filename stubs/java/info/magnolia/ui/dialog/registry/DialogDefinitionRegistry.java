// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.dialog.registry;

import info.magnolia.config.registry.Registry;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;

/**
 * Dialogs by name.
 */
public class DialogDefinitionRegistry extends Registry<FormDialogDefinition> {
}
