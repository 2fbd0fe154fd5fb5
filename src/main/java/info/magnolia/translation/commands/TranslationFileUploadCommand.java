/*
 * Command that imports translated content from an uploaded stream into the JCR workspace named by
 * the context's "repository" attribute. A file name ending in ".zip" is read as an archive, and
 * each entry is imported in turn; any other name is imported as a single file. For each file, the
 * importer is the first one whose extension ends the name. The transporter also receives the
 * command's overwrite and empty-value flags. Callers must set the file name and input stream
 * before execute.
 */
package info.magnolia.translation.commands;

import info.magnolia.commands.MgnlCommand;
import info.magnolia.context.Context;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.translation.TranslationImportOperationDefinition;
import info.magnolia.translation.TranslationModule;
import info.magnolia.translation.io.ContentTransporter;

import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslationFileUploadCommand extends MgnlCommand{
    private static final Logger log = LoggerFactory.getLogger(TranslationFileUploadCommand.class);
	public static final String FILE = "file";
	public static final String BINARYNODENAME = "import";
	public static final String FILE_INPUT_STREAM = "fileInputStream";
	public static final String FILE_FORMAT = "fileFormat";
	public static final String IMPORT_OPTIONS = "importOptions";
	
	/**
	 * Both flags default to false. The setters take Boolean and unbox it, so passing null throws
	 * NullPointerException.
	 */
	private boolean importEmptyValues = false;
	private boolean overwriteExistingValues = false;
	private String file = null;
	private InputStream fileInputStream = null;
	
	private final ContentTransporter contentTransporter;
	private final Provider<TranslationModule> translationModuleProvider;
	
	@Inject
	public TranslationFileUploadCommand(ComponentProvider componentProvider, Provider<TranslationModule> contentTranslationSupportModuleProvider){
		this.translationModuleProvider = contentTranslationSupportModuleProvider;
		contentTransporter = componentProvider.newInstance(ContentTransporter.class);
	}
	
	public boolean execute(Context context) throws Exception {
		InputStream inputStream = getFileInputStream();
		Objects.requireNonNull(inputStream, "Cannot import file because input stream is null.");
		
		String workspace = (String) context.get("repository");
		Session session = context.getJCRSession(workspace);
		// A null file name makes the endsWith check below throw NullPointerException.
		String uploadFileName = getFile();
		
		// The check is case-sensitive: "data.ZIP" is not treated as an archive and goes to
		// importer lookup as one file.
		if (uploadFileName.endsWith(".zip")) {
			
			// Closing the zip stream also closes the uploaded stream; in the single-file branch
			// this method does not close the stream.
			try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
				ZipEntry entry;
	            // getNextEntry positions the stream at the start of that entry's data, so each
	            // import call reads only that entry's bytes. Directory entries are handled like
	            // files and need a matching extension too.
	            while((entry = zipInputStream.getNextEntry()) != null) {
	            	String filename = entry.getName();
	            	log.debug("Starting import from file {} with importEmptyValues = {} and overwriteExistingValues = {}.", filename, getImportEmptyValues(), getOverwriteExistingValues());
	                // An entry with no matching importer throws, and the remaining entries of the
	                // archive are not processed.
	                TranslationImportOperationDefinition importOperationDefinition = getTranslationImportOperationDefinition(filename);
					importFile(importOperationDefinition, session, zipInputStream);
	            }
			}
		} else {			
			log.debug("Starting import from file {} with importEmptyValues = {} and overwriteExistingValues = {}.", uploadFileName, getImportEmptyValues(), getOverwriteExistingValues());
			
			TranslationImportOperationDefinition importOperationDefinition = getTranslationImportOperationDefinition(uploadFileName);
			importFile(importOperationDefinition,session,inputStream);
		}
		
		return true;
	}
	
	private void importFile(TranslationImportOperationDefinition importOperationDefinition, Session session, InputStream inputStream) throws Exception {
		contentTransporter.importContent(
				importOperationDefinition, 
				session, 
				inputStream, 
				getOverwriteExistingValues(),
				getImportEmptyValues());
	}

	/**
	 * Scans importers in map order and returns the first whose extension ends the name. With
	 * extensions "xml" and "translation.xml", the name "a.translation.xml" goes to whichever comes
	 * first. StringUtils.endsWith returns false when only one argument is null, so an importer
	 * with a null extension never matches a non-null name. If nothing matches, it throws
	 * IllegalArgumentException.
	 */
	private TranslationImportOperationDefinition getTranslationImportOperationDefinition(String fileName) {
		Map<String, TranslationImportOperationDefinition> importers = translationModuleProvider.get().getImporters();
    	for (TranslationImportOperationDefinition importOperationDefinition: importers.values()) {
    		if(StringUtils.endsWith(fileName, importOperationDefinition.getExtension())){
    			return importOperationDefinition;
    		}
    	}
    	
    	throw new IllegalArgumentException(String.format("Unknown file format. Import operation for file [%s] not found.", fileName) );
	}

	public InputStream getFileInputStream() {
		return fileInputStream;
	}

	public void setFileInputStream(InputStream fileInputStream) {
		this.fileInputStream = fileInputStream;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Boolean getImportEmptyValues() {
		return importEmptyValues;
	}

	public void setImportEmptyValues(Boolean importEmptyValues) {
		this.importEmptyValues = importEmptyValues;
	}

	public Boolean getOverwriteExistingValues() {
		return overwriteExistingValues;
	}

	public void setOverwriteExistingValues(Boolean overwriteExistingValues) {
		this.overwriteExistingValues = overwriteExistingValues;
	}

}
