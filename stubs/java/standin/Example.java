// Stand-in host (stubs/): the example start, playing the host and an editor who downloads and uploads translation files.
package standin;

import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.action.CommandActionDefinition;
import info.magnolia.ui.api.action.ConfiguredActionDefinition;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;
import info.magnolia.ui.dialog.formdialog.FormDialogPresenterFactory;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.form.EditorCallback;
import info.magnolia.ui.framework.action.OpenEditDialogActionDefinition;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemId;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;
import info.magnolia.ui.workbench.WorkbenchPresenter;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Property;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;

import com.vaadin.ui.UI;

/**
 * {@code <siteFolder> download <workspace> <path> <format> <outDir> [<formPath>]} or
 * {@code <siteFolder> upload <workspace> <file> [importEmptyValues] [overwriteExistingValues]}.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // Upload needs at least four arguments and download needs six, so site download website /
        // csv stops here with the usage text because no output folder is given.
        if (args.length < 4 || !"download".equals(args[1]) && !"upload".equals(args[1]) || "download".equals(args[1]) && args.length < 6) {
            System.err.println("usage: <siteFolder> download <workspace> <path> <format> <outDir> [<formPath>]\n"
                    + "       <siteFolder> upload <workspace> <file> [importEmptyValues] [overwriteExistingValues]");
            System.exit(2);
        }
        try (Host host = new Host(Paths.get(args[0]))) {
            if ("download".equals(args[1])) {
                download(host, args[2], args[3], args[4], Paths.get(args[5]), args.length > 6 ? args[6] : null);
            } else {
                upload(host, args[2], new File(args[3]), Arrays.copyOfRange(args, 4, args.length));
                printContent(host.getSession(args[2]).getRootNode(), "");
            }
        }
    }

    /**
     * Opens the Translation app's download dialog on the node, picks the format and confirms. A
     * form path goes in as the commit action's param, as a content app's action passes it.
     * Returns where the browser saved the file, or null.
     */
    public static Path download(Host host, String workspace, String path, String format, Path outDir, String formPath) throws RepositoryException {
        BrowserUi browser = new BrowserUi(outDir);
        UI.setCurrent(browser);
        String dialogName = ((OpenEditDialogActionDefinition) host.getTranslationBrowser().getActions().get("downloadTranslationFile")).getDialogName();
        FormDialogDefinition dialog = host.getComponents().getComponent(DialogDefinitionRegistry.class).getProvider(dialogName).get();
        Map<String, Object> params = ((CommandActionDefinition) dialog.getActions().get("commit")).getParams();
        // Removed first, so the commit action carries a form path only when one is given here.
        params.remove("formPath");
        if (formPath != null) {
            params.put("formPath", formPath);
        }
        FormDialogPresenterFactory dialogs = host.getComponents().getComponent(FormDialogPresenterFactory.class);
        dialogs.getUserInput().put("exporterName", format);
        dialogs.createFormDialogPresenter(dialogName).start(new JcrNodeAdapter(host.getSession(workspace).getNode(path)), dialogName, host.getUiContext(), new EditorCallback() {
            @Override
            public void onSuccess(String actionName) {
                System.out.println("Dialog closed by " + actionName);
            }

            @Override
            public void onCancel() {
                System.out.println("Dialog cancelled");
            }
        });
        // Null when the dialog never opened a resource in the browser.
        return browser.getLastDownload();
    }

    /**
     * Runs the Translation app's upload action on the workspace, attaches the file in the dialog,
     * ticks the import options and confirms; then prints what the browser sub-app did.
     */
    public static void upload(Host host, String workspace, File file, String... importOptions) throws Exception {
        FormDialogPresenterFactory dialogs = host.getComponents().getComponent(FormDialogPresenterFactory.class);
        dialogs.getUserInput().put("import", file);
        dialogs.getUserInput().put("importOptions", Arrays.asList(importOptions));
        ConfiguredActionDefinition action = host.getTranslationBrowser().getActions().get("uploadTranslationFile");
        JcrNodeAdapter selected = new JcrNodeAdapter(host.getSession(workspace).getRootNode());
        ((AbstractAction<?>) host.getComponents().newInstance(action.getImplementationClass(), action, selected)).execute();
        WorkbenchPresenter workbench = host.getComponents().getComponent(WorkbenchPresenter.class);
        JcrItemId selection = (JcrItemId) workbench.getSelectedItemId();
        System.out.println("Browser refreshed " + workbench.getRefreshCount() + " time(s), selected "
                + (selection == null ? "nothing" : host.getSession(selection.getWorkspace()).getNodeByIdentifier(selection.getUuid()).getPath()));
    }

    private static void printContent(Node node, String indent) throws RepositoryException {
        for (NodeIterator children = node.getNodes(); children.hasNext();) {
            Node child = children.nextNode();
            // Skips nodes such as jcr:system, which Jackrabbit keeps under every workspace's root.
            if (child.getName().startsWith("jcr:")) {
                continue;
            }
            System.out.println(indent + child.getName() + " [" + child.getPrimaryNodeType().getName() + "]");
            for (PropertyIterator properties = child.getProperties(); properties.hasNext();) {
                Property property = properties.nextProperty();
                // Multi-valued properties are skipped because JCR's Property.getString throws
                // ValueFormatException for them.
                if (!property.getName().startsWith("jcr:") && !property.isMultiple()) {
                    System.out.println(indent + "  " + property.getName() + " = " + property.getString());
                }
            }
            printContent(child, indent + "  ");
        }
    }
}
