// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.action;

/**
 * An action failed; the cause tells why.
 */
public class ActionExecutionException extends Exception {

    public ActionExecutionException(Throwable cause) {
        super(cause);
    }

    public ActionExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
