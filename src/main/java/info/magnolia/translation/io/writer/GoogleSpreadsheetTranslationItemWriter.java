/*
 * Writes CSV like the plain CSV writer, except that before each row is written, every blank locale
 * cell is replaced by a GoogleTranslate spreadsheet formula built from the source text. In the
 * spreadsheet, that cell then shows a machine translation. Cells that already hold a translation,
 * and the locale names of the header row, are kept as they are.
 */
package info.magnolia.translation.io.writer;

import au.com.bytecode.opencsv.CSVWriter;

import info.magnolia.cms.i18n.I18nContentSupport;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Export to CSV with Google SpreadSheet formulas.
 */
public class GoogleSpreadsheetTranslationItemWriter extends AbstractTranslationItemWriter {
    private static final Logger log = LoggerFactory.getLogger(GoogleSpreadsheetTranslationItemWriter.class);
    private static final String GOOGLE_TRANSLATE_FORMULA_PATTERN = "=GoogleTranslate(\"{0}\",\"{1}\",\"{2}\")";
    /**
     * Index of the source (master) value in the row layout that the base class's writeRow fills.
     */
    private static final int SOURCE_TEXT_COLUMN = 4;
    private final String sourceLanguage;
    private final CSVWriter csvWriter;

    @Inject
    public GoogleSpreadsheetTranslationItemWriter(I18nContentSupport i18nContentSupport,
                                                  OutputStream outputStream,
                                                  Locale[] supportedLocales,
                                                  Locale sourceLocale) {
        super(i18nContentSupport, outputStream, supportedLocales, sourceLocale);
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8.name());
            csvWriter = new CSVWriter(outputStreamWriter);
            // sourceLocale must be non-null here, because the base constructor checks only the
            // stream and the locales.
            this.sourceLanguage = this.sourceLocale.getLanguage();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void writeNextRow(String[] columnValues) {
        for (int i = 0; i < columnValues.length; i++) {
            // The fixed columns are skipped, and so are locale cells with text. Only null, empty
            // or whitespace-only locale cells become formulas.
            if (i < TranslationItem.MINIMAL_NO_OF_COLUMNS || StringUtils.isNotBlank(columnValues[i])) {
                continue;
            }
            // Quotes are doubled so they stay inside the formula's string literal, and a null
            // source becomes empty. For example, Say "hi" becomes Say ""hi"".
            String textToTranslate = StringUtils.defaultString(columnValues[SOURCE_TEXT_COLUMN]).replaceAll("\"", "\"\"");
            // Column i belongs to supportedLocales[i - MINIMAL_NO_OF_COLUMNS], the same order the
            // header uses. Only language codes are used, so de_CH becomes de. Example:
            // =GoogleTranslate("Hello","en","de").
            String formula = MessageFormat.format(GOOGLE_TRANSLATE_FORMULA_PATTERN, textToTranslate, sourceLanguage, supportedLocales[i - TranslationItem.MINIMAL_NO_OF_COLUMNS].getLanguage());
            log.debug("created {}", formula);
            // The formula is stored in the caller's array in place.
            columnValues[i] = formula;
        }
        csvWriter.writeNext(columnValues);
    }

    @Override
    public void close() throws IOException {
        csvWriter.close();
    }
}
