// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.rendering.template.registry;

import info.magnolia.config.registry.Registry;
import info.magnolia.rendering.template.TemplateDefinition;

/**
 * Templates by name.
 */
public class TemplateDefinitionRegistry extends Registry<TemplateDefinition> {
}
