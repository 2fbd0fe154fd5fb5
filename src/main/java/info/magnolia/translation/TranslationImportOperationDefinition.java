/*
 * Import operation contract that adds the reader class used to parse an imported file.
 */
package info.magnolia.translation;

import info.magnolia.translation.io.reader.AbstractTranslationItemReader;

public interface TranslationImportOperationDefinition extends TranslationOperationDefinition {

	Class<? extends AbstractTranslationItemReader> getReaderImplementationClass();

}
