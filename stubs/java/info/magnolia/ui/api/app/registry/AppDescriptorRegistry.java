// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.app.registry;

import info.magnolia.config.registry.Registry;
import info.magnolia.ui.api.app.AppDescriptor;

/**
 * Apps by name.
 */
public class AppDescriptorRegistry extends Registry<AppDescriptor> {
}
