// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.app;

import info.magnolia.ui.api.action.ConfiguredActionDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A sub-app: the class that runs it and its actions.
 */
public class SubAppDescriptor {

    private Class<?> subAppClass;
    private Map<String, ConfiguredActionDefinition> actions = new LinkedHashMap<>();

    public Class<?> getSubAppClass() {
        return subAppClass;
    }

    public void setSubAppClass(Class<?> subAppClass) {
        this.subAppClass = subAppClass;
    }

    public Map<String, ConfiguredActionDefinition> getActions() {
        return actions;
    }

    public void setActions(Map<String, ConfiguredActionDefinition> actions) {
        this.actions = actions;
    }
}
