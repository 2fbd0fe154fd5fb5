// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.action;

/**
 * An action: its name and the class that executes it.
 */
public class ConfiguredActionDefinition {

    private String name;
    private Class<?> implementationClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getImplementationClass() {
        return implementationClass;
    }

    public void setImplementationClass(Class<?> implementationClass) {
        this.implementationClass = implementationClass;
    }
}
