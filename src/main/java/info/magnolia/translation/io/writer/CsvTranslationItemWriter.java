/*
 * Writes each row as one line of comma-separated values, UTF-8 encoded, through an opencsv
 * CSVWriter wrapped around the given stream. The header row and every item row the base class
 * passes on reach writeNextRow unchanged, and close closes the CSVWriter.
 */
package info.magnolia.translation.io.writer;

import au.com.bytecode.opencsv.CSVWriter;

import info.magnolia.cms.i18n.I18nContentSupport;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Export to comma separated values.
 */
public class CsvTranslationItemWriter extends AbstractTranslationItemWriter {
    private final CSVWriter csvWriter;

    @Inject
    public CsvTranslationItemWriter(I18nContentSupport i18nContentSupport,
                                    OutputStream outputStream,
                                    Locale[] supportedLocales,
                                    Locale sourceLocale) {
        super(i18nContentSupport, outputStream, supportedLocales, sourceLocale);
        try {
            // The charset-name constructor declares the checked UnsupportedEncodingException. The
            // Java platform always supports UTF-8, so the catch below only satisfies the compiler.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8.name());
            csvWriter = new CSVWriter(outputStreamWriter);

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void writeNextRow(String[] columnValues) {
        // Cells are written exactly as given, in column order.
        csvWriter.writeNext(columnValues);
    }

    @Override
    public void close() throws IOException {
        // Closing the CSVWriter flushes the text still buffered in the OutputStreamWriter out to
        // the underlying stream.
        csvWriter.close();
    }
}
