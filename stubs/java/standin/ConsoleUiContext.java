// Stand-in host service (stubs/): the admin UI's notifications and confirmations, on the console.
package standin;

import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.api.overlay.ConfirmationCallback;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints notifications and confirmation texts, keeps both, and answers every
 * confirmation with its confirm button.
 */
public class ConsoleUiContext implements UiContext {

    private final List<String> notifications = new ArrayList<>();
    private final List<String> confirmations = new ArrayList<>();

    public List<String> getNotifications() {
        return notifications;
    }

    public List<String> getConfirmations() {
        return confirmations;
    }

    @Override
    public void openNotification(MessageStyleTypeEnum type, boolean doesTimeout, String title) {
        notifications.add(type + ": " + title);
        System.out.println("Notification " + type + ": " + title);
    }

    @Override
    public void openConfirmation(MessageStyleTypeEnum type, String title, String body, String confirmButtonText, String cancelButtonText, boolean cancelIsDefault, ConfirmationCallback callback) {
        confirmations.add(body);
        System.out.println("Confirmation " + type + ": " + title + " - " + body + " [" + confirmButtonText + "] [" + cancelButtonText + "] -> " + confirmButtonText);
        callback.onSuccess();
    }
}
