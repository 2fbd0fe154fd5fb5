/*
 * Command that exports one JCR path to a caller-supplied output stream, using the exporter
 * configured under a given name. Callers set the path, workspace, exporter name, output stream
 * and, optionally, a form path before execute. Execute looks the exporter up in the module and
 * passes a non-blank form path to the transporter. It then hands the exporter, a session for the
 * workspace, the path and the stream to the transporter.
 */
package info.magnolia.translation.commands;

import info.magnolia.commands.MgnlCommand;
import info.magnolia.context.Context;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.translation.TranslationExportOperationDefinition;
import info.magnolia.translation.TranslationModule;
import info.magnolia.translation.io.ContentTransporter;

import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslationFileDownloadCommand extends MgnlCommand {
	private static final Logger log = LoggerFactory.getLogger(TranslationFileDownloadCommand.class);

	public static final String ATTRIBUTE_EXPORT_OUTPUT_STREAM = "outputStream";
	public static final String ATTRIBUTE_EXPORTER_NAME = "exporterName";
	public static final String ATTRIBUTE_WORKSPACE = "workspace";
	public static final String ATTRIBUTE_FORM_PATH = "formPath";

	private String path;
	private String exporterName;
	private String workspace;
	private OutputStream outputStream;
	private String formPath = null;

	private final ContentTransporter contentTransporter;
	private final Provider<TranslationModule> translationModuleProvider;
	
	@Inject
	public TranslationFileDownloadCommand(ComponentProvider componentProvider, Provider<TranslationModule> translationModuleProvider){
		this.translationModuleProvider = translationModuleProvider;
		// Each command instance creates its own transporter, so a form path set on it stays there
		// for later executes of the same instance.
		contentTransporter = componentProvider.newInstance(ContentTransporter.class);
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		path = getPath();
		workspace = getWorkspace();
		exporterName = getExporterName();
		outputStream = getOutputStream();
		
		log.debug("Starting export of website path {}.", path);
		
		// An unknown exporter name yields null from the map, and that null is passed to the
		// transporter unchanged.
		TranslationExportOperationDefinition translationExportOperationDefinition = translationModuleProvider.get().getExporters().get(exporterName);
		// A null or blank form path leaves whatever form path the transporter already holds.
		if(StringUtils.isNotBlank(formPath)) {
			contentTransporter.setFormPath(formPath);
		}
		contentTransporter.exportContent(
					translationExportOperationDefinition, 
					context.getJCRSession(workspace), 
					path, 
					outputStream);
		// Reports success whenever it returns; failures come out as exceptions from the session
		// lookup or the export.
		return true;
	} 

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getExporterName() {
		return exporterName;
	}

	public void setExporterName(String exporterName) {
		this.exporterName = exporterName;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public String getFormPath() {
		return formPath;
	}

	public void setFormPath(String formPath) {
		this.formPath = formPath;
	}

}
