// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.action;

/**
 * Executes a sub-app's actions.
 */
public interface ActionExecutor {
}
