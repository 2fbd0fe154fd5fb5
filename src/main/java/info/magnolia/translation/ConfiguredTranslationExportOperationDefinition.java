/*
 * Configurable export operation definition that adds a writer class to the base configured
 * definition. The setter is for configuration, and the getter is for export code through the
 * export interface.
 */
package info.magnolia.translation;

import info.magnolia.translation.io.writer.AbstractTranslationItemWriter;

public class ConfiguredTranslationExportOperationDefinition extends ConfiguredTranslationOperationDefinition implements TranslationExportOperationDefinition {
	
	/**
	 * Null until the setter runs, and the getter returns it as is, so callers must handle an unset
	 * writer class.
	 */
	private Class<? extends AbstractTranslationItemWriter> writerImplementationClass;

	public void setWriterImplementationClass(Class<? extends AbstractTranslationItemWriter> writerImplementationClass) {
		this.writerImplementationClass = writerImplementationClass;
	}
	
	@Override
	public Class<? extends AbstractTranslationItemWriter> getWriterImplementationClass() {
		return writerImplementationClass;
	}
	
}
