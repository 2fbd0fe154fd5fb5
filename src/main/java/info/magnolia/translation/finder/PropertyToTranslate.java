/*
 * Immutable pairing of a display context, made of the dialog label joined with the field label,
 * and the field name used as the property to translate.
 */
package info.magnolia.translation.finder;

public class PropertyToTranslate {

    private final String context;
    private final String propertyName;

    public PropertyToTranslate(String context, String propertyName) {
        this.context = context;
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getContext() {
        return context;
    }
}
