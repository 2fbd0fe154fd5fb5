/*
 * Common operation contract: a name, a label, and the file extension that importers are matched
 * by.
 */
package info.magnolia.translation;

public interface TranslationOperationDefinition {

	String getExtension();

	String getLabel();
	
	String getName();

}
