package info.magnolia.translation.ui.form.field.definition;

import info.magnolia.ui.form.field.definition.OptionGroupFieldDefinition;

/**
 * Option group listing the configured exporters when export is set, otherwise the importers.
 */
public class TranslationFileFormatOptionGroupFieldDefinition extends OptionGroupFieldDefinition {

    private boolean export;

    public TranslationFileFormatOptionGroupFieldDefinition() {
        setFactoryClass(TranslationFileFormatOptionGroupFieldFactory.class);
    }

    public boolean isExport() {
        return export;
    }

    public void setExport(boolean export) {
        this.export = export;
    }
}
