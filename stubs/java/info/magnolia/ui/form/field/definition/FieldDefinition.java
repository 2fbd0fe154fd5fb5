// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

/**
 * A field of a form.
 */
public interface FieldDefinition {

    String getName();

    String getLabel();

    boolean isI18n();

    boolean isRequired();

    /**
     * The factory that builds the field, or null.
     */
    Class<?> getFactoryClass();
}
