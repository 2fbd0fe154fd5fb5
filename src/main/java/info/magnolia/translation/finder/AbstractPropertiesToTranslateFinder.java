/*
 * Collects the translatable properties of a form definition for subclasses that locate the form
 * themselves. A subclass finds a form, decorates it with the shared i18nizer and calls processForm
 * with a dialog label. processForm walks the tabs and fields and keeps only fields whose class the
 * module supports. Each i18n field, or each i18n sub-field of a composite, becomes a
 * PropertyToTranslate whose context joins the dialog label with the field label. A null form, tab
 * list or field list gives an empty result rather than an error.
 */
package info.magnolia.translation.finder;

import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.form.definition.FormDefinition;
import info.magnolia.ui.form.definition.TabDefinition;
import info.magnolia.ui.form.field.definition.CompositeFieldDefinition;
import info.magnolia.ui.form.field.definition.ConfiguredFieldDefinition;
import info.magnolia.ui.form.field.definition.FieldDefinition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for retrieving the translatable fields of a form definition.
 */
public abstract class AbstractPropertiesToTranslateFinder implements PropertiesToTranslateFinder {

    private static final Logger log = LoggerFactory.getLogger(AbstractPropertiesToTranslateFinder.class);

    private final TranslationModule translationModule;
    /**
     * Protected so subclasses can decorate dialog and editor definitions before they pass the
     * resulting form to processForm.
     */
    protected final I18nizer i18nizer;

    public AbstractPropertiesToTranslateFinder(TranslationModule translationModule, I18nizer i18nizer) {
        this.translationModule = translationModule;
        this.i18nizer = i18nizer;
    }

    /**
     * Always returns a new mutable list, which is empty when the form or its tab list is null.
     * Tabs whose field list is null are skipped, and results keep tab order, then field order.
     */
    protected List<PropertyToTranslate> processForm(FormDefinition decoratedForm, String dialogLabel) {
        List<PropertyToTranslate> i18nAwareProperties = new ArrayList<PropertyToTranslate>();

        if (decoratedForm == null) {
            return i18nAwareProperties;
        }

        List<TabDefinition> decoratedTabs = decoratedForm.getTabs();
        if (decoratedTabs == null) {
            return i18nAwareProperties;
        }

        for (TabDefinition decoratedTab : decoratedTabs) {
            List<FieldDefinition> decoratedFields = decoratedTab.getFields();
            if (decoratedFields != null) {
                for (FieldDefinition decoratedField : decoratedFields) {
                    // Only process field if we support its type.
                    if (translationModule.supportsFieldDefinition(decoratedField.getClass())) {
                        // The support check above is given the field's runtime class, not its
                        // declared type.
                        i18nAwareProperties.addAll(resolvePropertiesToTranslate(dialogLabel, decoratedField));
                    } else {
                        log.debug("Ignored field {} which was not supported.", decoratedField.getClass().getName());
                    }
                }
            }
        }

        return i18nAwareProperties;
    }

    /**
     * Yields at most one entry for a plain field and one entry per i18n sub-field for a composite.
     * Composites are recognised by class assignability, so subclasses of CompositeFieldDefinition
     * also take this branch.
     */
    private List<PropertyToTranslate> resolvePropertiesToTranslate(String dialogLabel, FieldDefinition decoratedFieldDefinition) {
        List<PropertyToTranslate> list = new ArrayList<PropertyToTranslate>();

        if (CompositeFieldDefinition.class.isAssignableFrom(decoratedFieldDefinition.getClass())) {
            // For composite fields, each i18n sub field is added on its own.
            log.debug("Found composite field definition {}", decoratedFieldDefinition.getName());
            List<ConfiguredFieldDefinition> subFields = ((CompositeFieldDefinition)decoratedFieldDefinition).getFields();
            // The composite's own i18n flag is not consulted, and the composite itself is never
            // added; only its sub-fields are.
            for (ConfiguredFieldDefinition subField : subFields) {
                if (subField.isI18n()) {
                    list.add(getPropertyToTranslate(dialogLabel, subField));
                }
            }
        } else {
            // Return only those that need to be translated!
            if (decoratedFieldDefinition.isI18n()) {
                list.add(getPropertyToTranslate(dialogLabel, decoratedFieldDefinition));
            }
        }
        return list;
    }

    private PropertyToTranslate getPropertyToTranslate(String dialogLabel, FieldDefinition field) {
        // Example: with dialog label Text and a field named title whose label is Title, the
        // context is Text: Title and the property name is title. If getLabel throws, the context
        // becomes Text: title.
        String fieldDefinitionLabel = field.getName();
        try {
            // Prefer the label; fall back to the field name if it can't be read.
            fieldDefinitionLabel = field.getLabel();
        } catch (Exception e) {
            log.debug("Could not get field label for field named {}.", field.getName());
        }
        // Combine dialog label and field label as context.
        return new PropertyToTranslate(dialogLabel + ": " + fieldDefinitionLabel, field.getName());
    }


}
