// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.module;

/**
 * The modules the host has registered.
 */
public interface ModuleRegistry {

    boolean isModuleRegistered(String name);
}
