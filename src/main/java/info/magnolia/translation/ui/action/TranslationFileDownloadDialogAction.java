/*
 * Exports the selected item through a configured command into a temporary file and hands that file
 * to the browser as a download. execute validates the form and then runs the base command
 * lifecycle. onPreExecute looks up the exporter chosen in the form field exporterName and opens a
 * temp file. buildParams passes the file's output stream, the exporter name and the workspace to
 * the command. onPostExecute closes the stream, reopens the file as a stream that deletes it on
 * close, and serves it. The fields fileOutput, fileOutputStream and exportOperationDefinition
 * carry state between these steps, so they must run in that order. onError releases the temp file
 * and cancels the dialog.
 */
package info.magnolia.translation.ui.action;

import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;

import info.magnolia.cms.core.FileSystemHelper;
import info.magnolia.commands.CommandsManager;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.translation.TranslationExportOperationDefinition;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.form.EditorCallback;
import info.magnolia.ui.form.EditorValidator;
import info.magnolia.ui.framework.action.AbstractCommandAction;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.jcr.Item;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.tika.Tika;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslationFileDownloadDialogAction extends AbstractCommandAction<TranslationFileDownloadDialogActionDefinition> {
    private static final Logger log = LoggerFactory.getLogger(TranslationFileDownloadDialogAction.class);
    private final JcrItemAdapter itemAdapter;
    private final EditorValidator validator;
    private final Provider<TranslationModule> translationModuleProvider;
    private final FileSystemHelper fileSystemHelper;

    private final SimpleTranslator simpleTranslator;
    private final EditorCallback callback;

    /**
     * Temp file the command writes into; removed either by onError or by
     * DeleteOnCloseFileInputStream after the download.
     */
    private File fileOutput;
    private FileOutputStream fileOutputStream;
    /**
     * Read lazily by the StreamSource lambda when the browser fetches the resource.
     */
    private FileInputStream downloadInputStream;

    /**
     * Exporter chosen in the form; its extension names both the temp file and the downloaded file.
     */
    private TranslationExportOperationDefinition exportOperationDefinition;

    @Inject
    public TranslationFileDownloadDialogAction(
            TranslationFileDownloadDialogActionDefinition definition,
            JcrItemAdapter itemAdapter,
            CommandsManager commandsManager,
            EditorValidator validator,
            EditorCallback callback,
            UiContext uiContext,
            SimpleTranslator simpleTranslator,
            Provider<TranslationModule> translationModuleProvider,
            FileSystemHelper fileSystemHelper) throws ActionExecutionException {
        super(definition, itemAdapter, commandsManager, uiContext, simpleTranslator);

        this.callback = callback;
        this.simpleTranslator = simpleTranslator;
        this.itemAdapter = itemAdapter;
        this.validator = validator;
        this.translationModuleProvider = translationModuleProvider;
        this.fileSystemHelper = fileSystemHelper;
    }

    @Override
    public void execute() throws ActionExecutionException {
        // Show validation errors on the form fields before running the command
        validator.showValidation(true);
        // With an invalid form nothing runs, so no temp file is created.
        if (validator.isValid()) {
            super.execute();
        }
    }

    @Override
    protected Map<String, Object> buildParams(Item jcrItem) {
        // Copied into a new HashMap so the base class's map is not altered when keys are added.
        Map<String, Object> params = new HashMap<>(super.buildParams(jcrItem));

        params.put("exporterName", itemAdapter.getItemProperty("exporterName").getValue());
        // The command writes its export into this stream, which onPreExecute must have opened
        // already.
        params.put("outputStream", fileOutputStream);
        // Copies the base parameter "repository" under "workspace", which getFileName reads to
        // prefix the download name.
        params.put("workspace", params.get("repository"));

        return params;
    }

    @Override
    protected void onPreExecute() throws Exception {
        String exporter = (String) itemAdapter.getItemProperty("exporterName").getValue();
        exportOperationDefinition = translationModuleProvider.get().getExporters().get(exporter);

        try {
            // Create a temporary file
            fileOutput = File.createTempFile(itemAdapter.getItemId().getUuid(), "." + exportOperationDefinition.getExtension(), fileSystemHelper.getTempDirectory());
            fileOutputStream = new FileOutputStream(fileOutput);

        } catch (IOException e) {
            // Cleans up, cancels the dialog and notifies the user; returning skips the base
            // pre-execute step.
            onError(e);
            return;
        }
        // Runs last so the parameters it prepares can include the stream opened above.
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute() throws Exception {
        String fileName = getFileName();
        // Ask Tika for the MIME type based on the file name
        String mimeType = new Tika().detect(fileOutput.getName());

        // Closing flushes everything the command wrote before the file is reopened for reading.
        IOUtils.closeQuietly(fileOutputStream);

        try {
            // The file is deleted once the download stream is closed, so no cleanup is needed
            // afterwards.
            downloadInputStream = new DeleteOnCloseFileInputStream(fileOutput);
        } catch (IOException e) {
            // If this fails, downloadInputStream is left unset and the resource has no content to
            // stream.
            log.warn("Not able to create an InputStream from the OutputStream. Return null", e);
        }

        StreamResource.StreamSource streamSource = () -> downloadInputStream;
        StreamResource resource = new StreamResource(streamSource, fileName);
        resource.setCacheTime(-1);
        // "attachment" makes the browser save the file under fileName instead of displaying it.
        resource.getStream().setParameter("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        resource.setMIMEType(mimeType);
        resource.setCacheTime(0);

        // Serves the resource from the current Vaadin page, asking for a popup window.
        Page.getCurrent().open(resource, "", true);
        // Reports success to the dialog with this action's name.
        callback.onSuccess(getDefinition().getName());
    }

    /**
     * Builds "<workspace><path with slashes as dots>.<extension>"; for workspace "website", path
     * "/travel/about" and extension "csv" this gives "website.travel.about.csv".
     * TranslationFileUploadDialogAction.getPageNodePathFromFileName reverses this form to find the
     * node again.
     */
    private String getFileName() {
        Objects.requireNonNull(getParams(), "Do not try to get the filename before calling #onPreExecute()");

        String path = (String) getParams().get("path");
        String filename = StringUtils.replace(path, "/", ".");

        // For the root of a workspace, the path comming from Magnolia is an unique `/` and with the previous rule the filename will be `.` ==> invalid
        // for this case we empty the filename
        if (".".equals(filename)) {
            // For the root path "/" the result is just "website.csv" in the example above.
            filename = "";
        }

        return getParams().get("workspace") + filename + "." + exportOperationDefinition.getExtension();
    }

    @Override
    protected void onError(Exception e) {
        log.error("An error occurred when executing the command {} from catalog {}",
                getDefinition().getCommand(),
                getDefinition().getCatalog(), e);

        // Nothing will be downloaded, so the temporary file is released here.
        IOUtils.closeQuietly(fileOutputStream);
        // Deleting the temp file here prevents it from lingering when no download happens.
        FileUtils.deleteQuietly(fileOutput);

        // Closes the dialog through the cancel path, since no result is delivered.
        callback.onCancel();

        String message = simpleTranslator.translate("translation.downloadTranslationFile.executionFailure");
        getUiContext().openNotification(MessageStyleTypeEnum.ERROR, true, message);

    }

    /**
     * Gives subclasses access to the temp file created in onPreExecute.
     */
    protected File getFileOutput() {
        return fileOutput;
    }

    /**
     * Basic InputStream to FileInputStream that will remove the file if the InputStream is closed.
     */
    private static class DeleteOnCloseFileInputStream extends FileInputStream {
        /**
         * The file to remove once the stream is closed.
         */
        private final File file;
        private final Logger log = LoggerFactory.getLogger(DeleteOnCloseFileInputStream.class);

        public DeleteOnCloseFileInputStream(File file) throws FileNotFoundException {
            super(file);
            this.file = file;
        }

        /**
         * The stream is closed first so the file is no longer open when it is deleted.
         */
        @Override
        public void close() throws IOException {
            super.close();
            // A missing file is ignored; only a failed delete of an existing file is logged.
            if (file.exists() && !file.delete()) {
                log.warn("Could not delete temporary export file {}", file.getAbsolutePath());
            }
        }
    }
}
