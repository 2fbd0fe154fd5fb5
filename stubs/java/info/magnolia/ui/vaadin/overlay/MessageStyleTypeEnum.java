// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.vaadin.overlay;

/**
 * Style of a notification or confirmation.
 */
public enum MessageStyleTypeEnum {
    INFO, WARNING, ERROR
}
