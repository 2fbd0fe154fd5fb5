/*
 * Opens a form dialog for creating a new node of the definition's node type directly under the
 * root node of the workspace that holds the selected item. The new node is wrapped in a
 * JcrNewNodeAdapter whose parent is that root, and the dialog named by the definition is started
 * with it. Both the success and the cancel callback only close the dialog, so any other work is
 * left to the dialog's own actions. Repository errors raised while getting the session or the root
 * node are rethrown as ActionExecutionException.
 */
package info.magnolia.translation.ui.action;

import info.magnolia.context.Context;
import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.dialog.formdialog.FormDialogPresenter;
import info.magnolia.ui.dialog.formdialog.FormDialogPresenterFactory;
import info.magnolia.ui.form.EditorCallback;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNewNodeAdapter;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

public class OpenCreateTranslationFileUploadDialogAction extends AbstractAction<OpenCreateTranslationFileUploadDialogActionDefinition> {
    /**
     * Only the workspace name of this adapter is used; its own node and path play no part in where
     * the new node is created.
     */
    private final JcrItemAdapter jcrItemAdapter;
    private final FormDialogPresenterFactory formDialogPresenterFactory;
    private final UiContext uiContext;
    /**
     * Supplies the JCR session for the selected item's workspace.
     */
    private final Context context;

    public OpenCreateTranslationFileUploadDialogAction(OpenCreateTranslationFileUploadDialogActionDefinition definition,
                                                       JcrItemAdapter jcrItemAdapter,
                                                       FormDialogPresenterFactory formDialogPresenterFactory,
                                                       UiContext uiContext,
                                                       Context context) {
        super(definition);
        this.jcrItemAdapter = jcrItemAdapter;
        this.formDialogPresenterFactory = formDialogPresenterFactory;
        this.uiContext = uiContext;
        this.context = context;
    }

    @Override
    public void execute() throws ActionExecutionException {
        try {
            String workspace = jcrItemAdapter.getWorkspace();
            // The parent is always the workspace root, whatever item was selected.
            Node rootNode = context.getJCRSession(workspace).getRootNode();

            // The adapter carries only the parent and the node type; the dialog fills in its
            // properties.
            final JcrNewNodeAdapter adapter = new JcrNewNodeAdapter(rootNode, getDefinition().getNodeType());

            final String dialogId = getDefinition().getDialogName();
            final FormDialogPresenter formDialogPresenter = formDialogPresenterFactory.createFormDialogPresenter(dialogId);
            // The dialog id doubles as the name passed to start, so the presenter and the dialog
            // it shows are the same definition.
            formDialogPresenter.start(adapter, dialogId, uiContext, new EditorCallback() {

                @Override
                public void onSuccess(String actionName) {
                    formDialogPresenter.closeDialog();
                }

                @Override
                public void onCancel() {
                    formDialogPresenter.closeDialog();
                }
            });

        } catch (RepositoryException e) {
            // Failures from getJCRSession or getRootNode end here before any dialog is opened.
            throw new ActionExecutionException(e);
        }
    }
}
