/*
 * Configurable import operation definition that adds a reader class to the base configured
 * definition. The setter is for configuration, and the getter is for import code through the
 * import interface.
 */
package info.magnolia.translation;

import info.magnolia.translation.io.reader.AbstractTranslationItemReader;

public class ConfiguredTranslationImportOperationDefinition extends ConfiguredTranslationOperationDefinition implements TranslationImportOperationDefinition{

	/**
	 * Null until the setter runs, and the getter returns it as is, so callers must handle an unset
	 * reader class.
	 */
	private Class<? extends AbstractTranslationItemReader> readerImplementationClass;
	
	public void setReaderImplementationClass(Class<? extends AbstractTranslationItemReader> readerImplementationClass){
		this.readerImplementationClass = readerImplementationClass;
	}
	
	@Override
	public Class<? extends AbstractTranslationItemReader> getReaderImplementationClass() {
		return readerImplementationClass;
	}

}
