/*
 * Export operation contract that adds the writer class used to produce the exported file.
 */
package info.magnolia.translation;

import info.magnolia.translation.io.writer.AbstractTranslationItemWriter;

public interface TranslationExportOperationDefinition extends TranslationOperationDefinition {

	Class<? extends AbstractTranslationItemWriter> getWriterImplementationClass();

}
