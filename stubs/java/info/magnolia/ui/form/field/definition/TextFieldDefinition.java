// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

/**
 * A text field.
 */
public class TextFieldDefinition extends ConfiguredFieldDefinition {
}
