// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.commands;

import info.magnolia.context.Context;

/**
 * A command run by the {@link CommandsManager}; its params are set through its setters first.
 */
public abstract class MgnlCommand {

    public abstract boolean execute(Context context) throws Exception;
}
