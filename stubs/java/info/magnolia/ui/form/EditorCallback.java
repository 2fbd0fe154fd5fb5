// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form;

/**
 * Told how an editor was left.
 */
public interface EditorCallback {

    void onSuccess(String actionName);

    void onCancel();
}
