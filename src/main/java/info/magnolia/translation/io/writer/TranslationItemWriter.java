package info.magnolia.translation.io.writer;

import info.magnolia.translation.io.TranslationItem;

import java.io.Closeable;
import java.io.IOException;

/**
 * Interface for all implementations.
 */
public interface TranslationItemWriter extends Closeable {
    /**
     * Writes the header row. For example the column names.
     */
    void writeHeaderRow() throws IOException;

    /**
     * Writes a {@link TranslationItem} by extracting the information of interest.
     */
    void writeRow(TranslationItem translationItem) throws IOException;
}
