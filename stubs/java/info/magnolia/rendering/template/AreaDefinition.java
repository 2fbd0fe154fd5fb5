// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.rendering.template;

/**
 * An area of a template, which may hold areas of its own.
 */
public class AreaDefinition extends TemplateDefinition {
}
