/*
 * Builds the choices for an option group field from the translation module's configured file
 * formats. getOptions reads the field definition's export flag to choose between the module's
 * exporters and importers. It then turns each map entry into one option, using the map key as both
 * name and value and the operation's label as its caption. Each option is passed through the
 * i18nizer before it is returned, and an empty map gives an empty list.
 */
package info.magnolia.translation.ui.form.field.definition;

import com.vaadin.v7.data.Item;

import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.translation.TranslationModule;
import info.magnolia.translation.TranslationOperationDefinition;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.api.i18n.I18NAuthoringSupport;
import info.magnolia.ui.form.field.definition.SelectFieldOptionDefinition;
import info.magnolia.ui.form.field.factory.OptionGroupFieldFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Provides possible import/export file formats for translation operations.
 */
public class TranslationFileFormatOptionGroupFieldFactory extends OptionGroupFieldFactory<TranslationFileFormatOptionGroupFieldDefinition> {

    /**
     * The module is fetched from the provider on each getOptions call rather than held, so current
     * exporter and importer maps are read.
     */
    private final Provider<TranslationModule> translationModuleProvider;
    /**
     * Decorates each option so its label can be localized.
     */
    private final I18nizer i18nizer;

    @Inject
    public TranslationFileFormatOptionGroupFieldFactory(TranslationFileFormatOptionGroupFieldDefinition definition,
                                            Item relatedFieldItem,
                                            UiContext uiContext,
                                            I18NAuthoringSupport i18nAuthoringSupport,
                                            ComponentProvider componentProvider,
                                            Provider<TranslationModule> translationModuleProvider,
                                            I18nizer i18nizer) {
        super(definition, relatedFieldItem, uiContext, i18nAuthoringSupport, componentProvider);
        this.translationModuleProvider = translationModuleProvider;
        this.i18nizer = i18nizer;
    }

    /**
     * For example, an exporters entry keyed "csv" with label L yields one option with name "csv",
     * value "csv" and label L, decorated by the i18nizer.
     */
    public List<SelectFieldOptionDefinition> getOptions() {
        List<SelectFieldOptionDefinition> optionDefinitions = new ArrayList<>();
        final TranslationModule translationModule = translationModuleProvider.get();
        final Map<String, ? extends TranslationOperationDefinition> operationsMap;
        // True selects export formats; false selects import formats.
        if (definition.isExport()) {
            operationsMap = translationModule.getExporters();
        } else {
            operationsMap = translationModule.getImporters();
        }
        // With no configured operations the empty list is returned at once.
        if (operationsMap.isEmpty()) {
            return optionDefinitions;
        }
        // Options follow the iteration order of the module's map.
        for (Map.Entry<String, ? extends TranslationOperationDefinition> translationOperation : operationsMap.entrySet()) {
            SelectFieldOptionDefinition optionDefinition = new SelectFieldOptionDefinition();
            optionDefinition.setLabel(translationOperation.getValue().getLabel());
            // The map key serves as both name and value, so the selected value is the operation's
            // key in the module.
            optionDefinition.setName(translationOperation.getKey());
            optionDefinition.setValue(translationOperation.getKey());
            // The decorated copy, not the raw definition, is what ends up in the list.
            SelectFieldOptionDefinition i18nizedSelectFieldOptionDefinition =  i18nizer.decorate(optionDefinition);
            optionDefinitions.add(i18nizedSelectFieldOptionDefinition);
        }
        return optionDefinitions;
    }
}
