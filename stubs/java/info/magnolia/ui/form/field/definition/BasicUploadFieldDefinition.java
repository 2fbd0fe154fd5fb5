// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

/**
 * A file upload field; the file goes into a child item named after the field.
 */
public class BasicUploadFieldDefinition extends ConfiguredFieldDefinition {
}
