package info.magnolia.translation.io.writer;

import info.magnolia.cms.i18n.I18nContentSupport;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Objects;

/**
 * The {@link AbstractTranslationItemWriter} implements {@link TranslationItemWriter} and creates the first (header)
 * row. If the source value is empty, the {@link AbstractTranslationItemWriter} tries to create a row containing the
 * translated values in order to allow incremental updates. <p>
 * Example XLS output:
 * <img src="../../../../resources/xls_example.png">
 *
 */
public abstract class AbstractTranslationItemWriter implements TranslationItemWriter {
    private final I18nContentSupport i18nContentSupport;
    /**
     * The {@link OutputStream} to write into.
     */
    protected final OutputStream outputStream;

    /**
     * The locales to write.
     */
    protected final Locale[] supportedLocales;

    /**
     * The source locale.
     */
    protected final Locale sourceLocale;

    /**
     * Constructor.
     * @throws NullPointerException when output stream or supportedLocales are {@code null}
     */
    protected AbstractTranslationItemWriter(I18nContentSupport i18nContentSupport,
                                            OutputStream outputStream,
                                            Locale[] supportedLocales,
                                            Locale sourceLocale) {
        // Only the stream and the locale array are checked here. A null i18nContentSupport fails
        // later in writeHeaderRow, and a null sourceLocale fails in subclasses that read it.
        Objects.requireNonNull(outputStream, "Output stream cannot be null");
        Objects.requireNonNull(supportedLocales, "Supported locales cannot be null");

        this.i18nContentSupport = i18nContentSupport;
        this.outputStream = outputStream;
        // The array is kept as given, not copied, so later changes to it change the column layout
        // of every following row.
        this.supportedLocales = supportedLocales;
        this.sourceLocale = sourceLocale;
    }

    @Override
    public void writeHeaderRow() throws IOException {
        // Each row has the fixed columns followed by one column per supported locale. For example,
        // five fixed columns and locales de and fr give 7 cells.
        String[] columnNames = new String[supportedLocales.length + TranslationItem.MINIMAL_NO_OF_COLUMNS];
        // copy the default column headers
        System.arraycopy(TranslationItem.FIXED_COLUMN_HEADERS, 0, columnNames, 0, TranslationItem.MINIMAL_NO_OF_COLUMNS - 1);
        // and the default language
        columnNames[TranslationItem.MINIMAL_NO_OF_COLUMNS - 1] = String.format("%s (%s)", TranslationItem.DEFAULT_LANGUAGE_COLUMN, i18nContentSupport.getFallbackLocale().toString());

        // and the other columns
        for (int i = 0; i < supportedLocales.length; i++) {
            // Locale columns are in the same order as supportedLocales, which writeRow and the
            // subclasses rely on to map column i to supportedLocales[i - MINIMAL_NO_OF_COLUMNS].
            columnNames[i + TranslationItem.MINIMAL_NO_OF_COLUMNS] = supportedLocales[i].toString();
        }

        writeNextRow(columnNames);
    }

    /**
     * Write the next row in an implementation.
     */
    protected abstract void writeNextRow(String[] columnValues);

    @Override
    public void writeRow(TranslationItem translationItem) throws IOException {
        // The modification time must be non-null, because getTime() is called on it.
        String[] rowValues = new String[supportedLocales.length + TranslationItem.MINIMAL_NO_OF_COLUMNS];
        // date
        synchronized (TranslationItem.DATE_FORMAT) {
            rowValues[0] = TranslationItem.DATE_FORMAT.format(translationItem.getLastModificationTime().getTime());
        }
        // key
        rowValues[1] = translationItem.getKey();
        // link
        rowValues[2] = translationItem.getLink();
        // context
        rowValues[3] = translationItem.getContext();
        // source
        rowValues[4] = translationItem.getMasterValue();

        // start a new row even if the source value is empty if there are already values for this key
        boolean hasNonEmptyValues = rowValues[TranslationItem.MINIMAL_NO_OF_COLUMNS - 1] != null;
        // A row is written when either the source value or at least one translation is non-null.
        // Rows with nothing to translate and nothing translated are dropped.
        for (int i = 0; i < supportedLocales.length; i++) {
            final Locale locale = supportedLocales[i];
            rowValues[i + TranslationItem.MINIMAL_NO_OF_COLUMNS] = translationItem.getLocalizedValue(locale);
            if (rowValues[i + TranslationItem.MINIMAL_NO_OF_COLUMNS] != null) {
                hasNonEmptyValues = true;
            }
        }

        if (hasNonEmptyValues) {
            writeNextRow(rowValues);
        }
    }
}
