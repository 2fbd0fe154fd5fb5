/*
 * Imports an uploaded translation file through a configured command once the user confirms.
 * execute validates the form, reads the uploaded file's name and extension from the form's child
 * item "import", derives a target node path from the name, closes the upload dialog and opens a
 * confirmation. Only on confirmation does the base command lifecycle run, with buildParams passing
 * the file name, the uploaded binary's stream and each selected import option. Afterwards
 * onPostExecute fires content-changed and upload events for the derived node on the admincentral
 * bus and shows a success notice; onError picks a message by the failure's cause. Fields set in
 * execute are read later by the callback and buildParams.
 */
package info.magnolia.translation.ui.action;

import com.vaadin.v7.data.Property;

import info.magnolia.commands.CommandsManager;
import info.magnolia.event.EventBus;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.translation.io.IllegalColumnNameException;
import info.magnolia.translation.io.IllegalFormatException;
import info.magnolia.translation.ui.app.TranslationFileUploadEvent;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.api.event.ContentChangedEvent;
import info.magnolia.ui.api.overlay.ConfirmationCallback;
import info.magnolia.ui.form.EditorCallback;
import info.magnolia.ui.form.EditorValidator;
import info.magnolia.ui.framework.action.AbstractCommandAction;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemUtil;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Named;
import javax.jcr.Binary;
import javax.jcr.Item;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;
import org.apache.jackrabbit.value.BinaryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslationFileUploadDialogAction extends AbstractCommandAction<TranslationFileUploadDialogActionDefinition> {
    private static final Logger log = LoggerFactory.getLogger(TranslationFileUploadDialogAction.class);
    private final JcrItemAdapter jcrItemAdapter;
    private final EditorValidator validator;
    private final UiContext uiContext;
    private final EditorCallback callback;
    private final SimpleTranslator simpleTranslator;
    private final EventBus eventBus;
    /**
     * Set in execute and read again in buildParams through importJcrNodeAdapter.
     */
    private JcrNodeAdapter jcrNodeAdapter;
    private JcrNodeAdapter importJcrNodeAdapter;
    private String fileName;
    /**
     * Stays null when no node matches the file name; then no events fire and the confirmation uses
     * the generic description.
     */
    private String pageNodePath = null;

    public TranslationFileUploadDialogAction(TranslationFileUploadDialogActionDefinition definition,
                                             JcrItemAdapter jcrItemAdapter,
                                             CommandsManager commandsManager,
                                             EditorValidator validator,
                                             UiContext uiContext,
                                             EditorCallback callback,
                                             SimpleTranslator simpleTranslator,
                                             @Named(value = "admincentral") EventBus eventBus) {
        super(definition, jcrItemAdapter, commandsManager, uiContext, simpleTranslator);
        this.jcrItemAdapter = jcrItemAdapter;
        this.validator = validator;
        this.uiContext = uiContext;
        this.callback = callback;
        this.simpleTranslator = simpleTranslator;
        this.eventBus = eventBus;
    }

    @Override
    public void execute() throws ActionExecutionException {
        // Show validation errors on the form fields before importing
        validator.showValidation(true);
        if (validator.isValid()) {
            // Assumes the form item is a node adapter with a child named "import" holding the
            // upload.
            jcrNodeAdapter = (JcrNodeAdapter) jcrItemAdapter;
            importJcrNodeAdapter = (JcrNodeAdapter) jcrNodeAdapter.getChild("import");
            fileName = (String) importJcrNodeAdapter.getItemProperty("fileName").getValue();
            String extension = (String) importJcrNodeAdapter.getItemProperty("extension").getValue();

            try {
                // The import item's session decides which workspace the file name is matched
                // against.
                pageNodePath = getPageNodePathFromFileName(importJcrNodeAdapter.getJcrItem().getSession(), fileName, extension);
                // Close the upload dialog and ask for confirmation of the import
                callback.onCancel();
                uiContext.openConfirmation(MessageStyleTypeEnum.WARNING, simpleTranslator.translate("translation.uploadTranslationFile.confirmationDialog.title"),
                        getConfirmationDialogDescription(pageNodePath, fileName),
                        simpleTranslator.translate("translation.uploadTranslationFile.confirmationDialog.confirmButton"),
                        simpleTranslator.translate("translation.uploadTranslationFile.confirmationDialog.cancelButton"), false, getConfirmationCallback());
            } catch (RepositoryException e) {
                throw new ActionExecutionException("An error occurred acquiring the session from the item", e);
            }
        } else {
            log.debug("Validation error(s) occurred. No Import performed.");
        }
    }

    /**
     * Creates a callback for confirming or canceling an import.
     */
    private ConfirmationCallback getConfirmationCallback() {

        // Only onSuccess does work, so cancelling the confirmation drops the import with nothing
        // written.
        return new ConfirmationCallback() {
            @Override
            public void onCancel() {
                // nothing to do
            }

            @Override
            public void onSuccess() {
                try {
                    // Import confirmed: run the import command
                    TranslationFileUploadDialogAction.super.execute();
                    log.debug("Translation dialog command execution succeeded.");
                } catch (ActionExecutionException e) {
                    // The callback cannot throw, so failures are reported through onError here.
                    onError(e);
                }
            }
        };
    }

    @Override
    protected void onPostExecute() throws Exception {
        // trigger an event to allow UI elements to refresh themselves
        if (pageNodePath != null) {
            // pageNodePath is relative, so it is resolved against the root of this item's session.
            Item jcrItem = jcrItemAdapter.getJcrItem();
            try {
                Session session = jcrItem.getSession();
                Node rootNode = session.getRootNode();
                // Checked again so that a path no longer present fires no events.
                if (rootNode.hasNode(pageNodePath)) {
                    Node changedItem = rootNode.getNode(pageNodePath);
                    // The ContentChangedEvent is followed by the module's
                    // TranslationFileUploadEvent for the same item id.
                    eventBus.fireEvent(new ContentChangedEvent(JcrItemUtil.getItemId(changedItem), true));
                    eventBus.fireEvent(new TranslationFileUploadEvent(JcrItemUtil.getItemId(changedItem)));
                }
            } catch (RepositoryException e) {
                log.error("Failed to fire events for item {} after successful command execution", pageNodePath, e);
            }
        }

        // Shown whether or not events were fired.
        uiContext.openNotification(MessageStyleTypeEnum.INFO, true, getSuccessMessage());
    }

    /**
     * Returns the node path derived from the file name if such a node exists in the session's workspace, otherwise null.
     */
    protected String getPageNodePathFromFileName(Session session, String fileName, String extension) {
        // Reverses the download naming: for workspace "website", file "website.travel.about.csv"
        // and extension "csv", the prefix and suffix are stripped to "travel.about", dots become
        // slashes, and "travel/about" is returned if the root has that node.
        if (session == null) {
            return null;
        }
        String workspace = session.getWorkspace().getName();

        if (fileName != null) {
            String path = fileName;
            // The workspace prefix is optional, so "travel.about.csv" maps to the same path.
            if (fileName.startsWith(workspace + ".")) {
                path = StringUtils.removeStart(path, workspace + ".");
            }
            if (extension != null && fileName.endsWith("." + extension)) {
                path = StringUtils.removeEnd(path, "." + extension);
            }

            // Every remaining dot becomes a path separator.
            path = path.replace('.', '/');

            try {
                // hasNode with a relative path looks below the workspace root.
                if (!session.getRootNode().hasNode(path)) {
                    return null;
                }
            } catch (RepositoryException e) {
                // A lookup failure is treated the same as a missing node.
                log.debug("An error occurred when checking whether node {} exists in workspace {}", path, workspace, e);
                return null;
            }
            return path;
        }
        return null;
    }

    /**
     * Get description for confirmation dialog for import in a node under a page.
     */
    private String getConfirmationDialogDescription(String path, String fileName) {
        String description;

        // A blank name is replaced by a default text; a given name already ends in its extension.
        if (StringUtils.isBlank(fileName)) {
            // The default name matters only for the generic description below, since a known path
            // replaces the file name.
            fileName = simpleTranslator.translate("content-translation-support.uploadTranslationFile.confirmationDialog.defaultFileName");
        }

        // When a node was matched, the text names its path; otherwise it names the uploaded file.
        if (path != null) {
            description = simpleTranslator.translate("translation.uploadTranslationFile.confirmationDialog.description", path);
        } else {
            description = simpleTranslator.translate("translation.uploadTranslationFile.confirmationDialog.defaultDescription",
                    fileName);
        }

        return description;
    }

    @Override
    protected Map<String, Object> buildParams(Item jcrItem) {
        Map<String, Object> params = new HashMap<>(super.buildParams(jcrItem));
        // execute must have run first, since it is what sets the import adapter.
        Objects.requireNonNull(importJcrNodeAdapter, "Import node not found in dialog result.");
        params.put("file", fileName);
        try {
            // The uploaded file's content is held in the import item's "jcr:data" property.
            Object value = importJcrNodeAdapter.getItemProperty("jcr:data").getValue();
            if (value instanceof Binary) {
                // The stream is handed to the command unread; the command is expected to consume
                // it.
                params.put("fileInputStream", ((BinaryImpl) value).getStream());
            }
        } catch (RepositoryException e) {
            // On failure the parameter is simply absent and the command still runs.
            log.error("Could not get file input stream.", e);
        }

        // Each selected option becomes its own key set to true; selecting options "a" and "b" adds
        // a=true and b=true.
        Property<Set<String>> importOptionsProperty = jcrItemAdapter.getItemProperty("importOptions");
        // Both a missing property and an empty selection add no flags.
        if (importOptionsProperty != null) {
            Set<String> importOptions = importOptionsProperty.getValue();
            if (importOptions != null) {
                for (String importOption : importOptions) {
                    params.put(importOption, true);
                }
            }
        }
        return params;
    }

    @Override
    public void onError(Exception e) {
        // Generic message, replaced below when the direct cause is a known format error.
        String errorMessage = simpleTranslator.translate("translation.uploadTranslationFile.executionFailure");
        if (e.getCause() != null) {
            // Only the immediate cause is checked; a known exception nested deeper keeps the
            // generic message.
            if (e.getCause() instanceof IllegalColumnNameException) {
                errorMessage = simpleTranslator.translate("translation.uploadTranslationFile.executionFailureDueToIllegalColumnName");
            } else if (e.getCause() instanceof IllegalFormatException) {
                errorMessage = simpleTranslator.translate("translation.uploadTranslationFile.executionFailureDueToIllegalFileFormat");
            }
        }
        // The full exception is logged whatever message is shown.
        log.error("An error occurred when executing the command {} from catalog {}",
                getDefinition().getCommand(),
                getDefinition().getCatalog(), e);
        getUiContext().openNotification(MessageStyleTypeEnum.ERROR, true, errorMessage);
    }

    /**
     * Protected so subclasses can change the text shown after a successful import.
     */
    protected String getSuccessMessage() {
        return simpleTranslator.translate("translation.uploadTranslationFile.executionSuccess");
    }
}
