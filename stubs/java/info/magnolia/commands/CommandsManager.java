// Stand-in host service (stubs/): finds commands in the command configuration and runs them.
package info.magnolia.commands;

import info.magnolia.context.MgnlContext;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.ConfigLoader;
import standin.SimpleContext;

/**
 * Runs commands by catalog and name. A command is created from its configuration (its class and
 * settings), its params are set through its setters, and it is executed with a context that also
 * holds the params.
 */
public class CommandsManager {

    private final ConfigLoader configLoader;
    private final Map<String, Object> catalogs = new LinkedHashMap<>();

    public CommandsManager(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    /**
     * Adds a command configuration: catalog names to command names to each command's
     * configuration.
     */
    public void addCatalogs(Map<String, Object> commandConfiguration) {
        catalogs.putAll(commandConfiguration);
    }

    public boolean executeCommand(String catalogName, String commandName, Map<String, Object> params) throws Exception {
        Map<?, ?> catalog = (Map<?, ?>) catalogs.get(catalogName);
        Map<?, ?> configuration = catalog == null ? null : (Map<?, ?>) catalog.get(commandName);
        if (configuration == null) {
            throw new IllegalArgumentException(String.format("No command %s in catalog %s", commandName, catalogName));
        }
        Map<Object, Object> withParams = new LinkedHashMap<>(configuration);
        withParams.putAll(params);
        MgnlCommand command = configLoader.toBean(withParams, MgnlCommand.class);
        return command.execute(new SimpleContext(MgnlContext.getInstance(), params));
    }
}
