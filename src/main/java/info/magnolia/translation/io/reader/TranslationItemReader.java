package info.magnolia.translation.io.reader;

import info.magnolia.translation.io.TranslationItem;

import java.io.Closeable;
import java.io.IOException;

/**
 * Interface for all implementations.
 */
public interface TranslationItemReader extends Closeable {
    /**
     * Reads all {@link TranslationItem}s of the input.
     */
    TranslationItem[] read() throws IOException;
}
