package info.magnolia.translation;

/**
 * Bean under the configured export and import definitions: the name the operation is registered
 * under, its label and the file extension it handles.
 */
public class ConfiguredTranslationOperationDefinition implements TranslationOperationDefinition {

	private String extension;
	private String label;
	private String name;

	@Override
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
