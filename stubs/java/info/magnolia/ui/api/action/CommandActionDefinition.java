// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.action;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An action that runs a command from a catalog with the given params.
 */
public class CommandActionDefinition extends ConfiguredActionDefinition {

    private String catalog;
    private String command;
    private Map<String, Object> params = new LinkedHashMap<>();

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
