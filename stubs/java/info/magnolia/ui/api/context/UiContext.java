// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.context;

import info.magnolia.ui.api.overlay.ConfirmationCallback;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

/**
 * Where the UI shows notifications and asks for confirmation.
 */
public interface UiContext {

    void openNotification(MessageStyleTypeEnum type, boolean doesTimeout, String title);

    void openConfirmation(MessageStyleTypeEnum type, String title, String body, String confirmButtonText, String cancelButtonText, boolean cancelIsDefault, ConfirmationCallback callback);
}
