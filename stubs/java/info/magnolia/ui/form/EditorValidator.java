// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form;

/**
 * Validates an editor's fields.
 */
public interface EditorValidator {

    void showValidation(boolean visible);

    boolean isValid();
}
