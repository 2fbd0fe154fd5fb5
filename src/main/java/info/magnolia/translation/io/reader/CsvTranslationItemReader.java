package info.magnolia.translation.io.reader;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVReader;

import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

/**
 * Import from comma separated values, as written by
 * {@link info.magnolia.translation.io.writer.CsvTranslationItemWriter}.
 */
public class CsvTranslationItemReader extends AbstractTranslationItemReader {

    @Inject
    public CsvTranslationItemReader(InputStream inputStream, String encoding) {
        super(inputStream, encoding);
    }

    @Override
    public TranslationItem[] read() throws IOException {
        // The writer escapes a quote by doubling it and leaves backslashes alone, so the reader
        // must not treat the backslash as escape character, which is its default.
        try (CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream, encoding),
                CSVParser.DEFAULT_SEPARATOR, CSVParser.DEFAULT_QUOTE_CHARACTER, CSVParser.NULL_CHARACTER)) {
            return toTranslationItems(csvReader.readAll());
        }
    }
}
