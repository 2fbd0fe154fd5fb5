package info.magnolia.translation.io.reader;

import info.magnolia.translation.io.IllegalColumnNameException;
import info.magnolia.translation.io.IllegalFormatException;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the readers, created with the uploaded stream and the name of its encoding. It converts
 * rows as written by {@link info.magnolia.translation.io.writer.AbstractTranslationItemWriter}, a
 * header row followed by one row per item, into {@link TranslationItem}s.
 */
public abstract class AbstractTranslationItemReader implements TranslationItemReader {

    private static final Logger log = LoggerFactory.getLogger(AbstractTranslationItemReader.class);

    /**
     * The {@link InputStream} to read from. It is shielded, so closing it leaves the caller's
     * stream open, for example a ZipInputStream whose next entry is still to be read.
     */
    protected final InputStream inputStream;

    /**
     * The name of the input's encoding.
     */
    protected final String encoding;

    protected AbstractTranslationItemReader(InputStream inputStream, String encoding) {
        this.inputStream = CloseShieldInputStream.wrap(inputStream);
        this.encoding = encoding;
    }

    /**
     * Converts the rows, the header row first, into items. Column 5+i of a data row is the value of
     * the i-th locale of the header. Empty cells become empty values.
     *
     * @throws IllegalFormatException when there is no header row or a row is too short
     * @throws IllegalColumnNameException when a header column is not the expected one
     */
    protected TranslationItem[] toTranslationItems(List<String[]> rows) throws IOException {
        if (rows.isEmpty()) {
            throw new IllegalFormatException("The input has no header row");
        }
        final Locale[] locales = readLocales(rows.get(0));

        final List<TranslationItem> translationItems = new ArrayList<>();
        for (int rowIndex = 1; rowIndex < rows.size(); rowIndex++) {
            final String[] row = rows.get(rowIndex);
            checkLength(row, rowIndex);

            final Map<Locale, String> localizedValues = new HashMap<>();
            // A data row shorter than the header leaves out the locales it has no cell for.
            for (int i = 0; i < locales.length && TranslationItem.MINIMAL_NO_OF_COLUMNS + i < row.length; i++) {
                localizedValues.put(locales[i], row[TranslationItem.MINIMAL_NO_OF_COLUMNS + i]);
            }
            final TranslationItem.Builder builder = new TranslationItem.Builder(row[1], row[4], row[3])
                    .withLink(row[2])
                    .withLocalizedValues(localizedValues);
            if (StringUtils.isNotBlank(row[0])) {
                builder.withLastModificationTime(row[0]);
            }
            translationItems.add(builder.build());
        }
        log.debug("Read {} translation items for locales {}", translationItems.size(), locales);
        return translationItems.toArray(new TranslationItem[0]);
    }

    /**
     * Checks the header row and returns the locales of its locale columns, in column order.
     */
    private Locale[] readLocales(String[] header) throws IOException {
        checkLength(header, 0);
        for (int i = 0; i < TranslationItem.FIXED_COLUMN_HEADERS.length; i++) {
            if (!TranslationItem.FIXED_COLUMN_HEADERS[i].equals(header[i])) {
                throw new IllegalColumnNameException(String.format("Expected column '%s' but got '%s'", TranslationItem.FIXED_COLUMN_HEADERS[i], header[i]));
            }
        }
        final String defaultLanguageColumn = header[TranslationItem.MINIMAL_NO_OF_COLUMNS - 1];
        if (!StringUtils.startsWith(defaultLanguageColumn, TranslationItem.DEFAULT_LANGUAGE_COLUMN)) {
            throw new IllegalColumnNameException(String.format("Expected column '%s' but got '%s'", TranslationItem.DEFAULT_LANGUAGE_COLUMN, defaultLanguageColumn));
        }

        final Locale[] locales = new Locale[header.length - TranslationItem.MINIMAL_NO_OF_COLUMNS];
        for (int i = 0; i < locales.length; i++) {
            final String localeColumn = header[TranslationItem.MINIMAL_NO_OF_COLUMNS + i];
            try {
                locales[i] = LocaleUtils.toLocale(localeColumn);
            } catch (IllegalArgumentException e) {
                throw new IllegalColumnNameException(String.format("Column '%s' is not a locale", localeColumn), e);
            }
        }
        return locales;
    }

    private void checkLength(String[] row, int rowIndex) throws IllegalFormatException {
        if (row.length < TranslationItem.MINIMAL_NO_OF_COLUMNS) {
            throw new IllegalFormatException(String.format("Row %d has %d columns, expected at least %d", rowIndex + 1, row.length, TranslationItem.MINIMAL_NO_OF_COLUMNS));
        }
    }

    /**
     * Closes only the shield, never the caller's stream.
     */
    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
