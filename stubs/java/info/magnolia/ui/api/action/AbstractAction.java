// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.action;

/**
 * Base of the actions, created with their definition.
 *
 * @param <D> the definition type
 */
public abstract class AbstractAction<D> {

    private final D definition;

    protected AbstractAction(D definition) {
        this.definition = definition;
    }

    public D getDefinition() {
        return definition;
    }

    public abstract void execute() throws ActionExecutionException;
}
