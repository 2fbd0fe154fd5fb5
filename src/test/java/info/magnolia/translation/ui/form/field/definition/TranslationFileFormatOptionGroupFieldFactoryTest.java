/*
 * Checks which file formats the format option group offers in the download dialog and in the
 * upload dialog. Each dialog's field definition is read from the dialog registry, handed to the
 * field factory with an empty item, and its options are turned into "value: label" strings
 * compared in order.
 */
package info.magnolia.translation.ui.form.field.definition;

import static org.junit.Assert.assertEquals;

import com.vaadin.v7.data.util.PropertysetItem;

import info.magnolia.translation.SampleSiteTestCase;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.form.field.definition.SelectFieldOptionDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TranslationFileFormatOptionGroupFieldFactoryTest extends SampleSiteTestCase {

    @Test
    public void downloadDialogOffersTheExportersAndUploadDialogTheImporters() throws Exception {
        assertEquals(Arrays.asList("csv: CSV", "googleSpreadsheet: CSV with Google spreadsheet translate formulas", "xls: Excel (XLS)", "xliff: XLIFF (a zip with one file per language)"),
                options(field("translation:downloadTranslationFile", 0)));

        assertEquals(Arrays.asList("csv: CSV", "xls: Excel (XLS)", "xliff: XLIFF (one file, or a zip of them)"), options(field("translation:uploadTranslationFile", 1)));
    }

    /**
     * Returns the field at that index on the dialog's first tab; an unregistered dialog name
     * throws NoSuchDefinitionException, and a field of another type fails the cast.
     */
    private TranslationFileFormatOptionGroupFieldDefinition field(String dialog, int index) throws Exception {
        return (TranslationFileFormatOptionGroupFieldDefinition) host.getComponents().getComponent(DialogDefinitionRegistry.class)
                .getProvider(dialog).get().getForm().getTabs().get(0).getFields().get(index);
    }

    private List<String> options(TranslationFileFormatOptionGroupFieldDefinition definition) {
        List<String> options = new ArrayList<>();
        for (SelectFieldOptionDefinition option : host.getComponents().newInstance(TranslationFileFormatOptionGroupFieldFactory.class, definition, new PropertysetItem()).getOptions()) {
            // Every option must use the same string as name and value, so only the value goes into
            // the result.
            assertEquals(option.getName(), option.getValue());
            options.add(option.getValue() + ": " + option.getLabel());
        }
        return options;
    }
}
