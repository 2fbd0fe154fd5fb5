// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.overlay;

/**
 * Answer to a confirmation.
 */
public interface ConfirmationCallback {

    void onSuccess();

    void onCancel();
}
