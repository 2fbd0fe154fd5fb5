// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.field.definition;

/**
 * A configured field.
 */
public class ConfiguredFieldDefinition implements FieldDefinition {

    private String name;
    private String label;
    private boolean i18n;
    private boolean required;
    private Class<?> factoryClass;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean isI18n() {
        return i18n;
    }

    public void setI18n(boolean i18n) {
        this.i18n = i18n;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public Class<?> getFactoryClass() {
        return factoryClass;
    }

    public void setFactoryClass(Class<?> factoryClass) {
        this.factoryClass = factoryClass;
    }
}
