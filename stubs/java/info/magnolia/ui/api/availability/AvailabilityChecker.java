// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.availability;

/**
 * Tells which actions are available for the selection.
 */
public interface AvailabilityChecker {
}
