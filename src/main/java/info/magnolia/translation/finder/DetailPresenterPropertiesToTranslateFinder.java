/*
 * Finds translatable properties for content-app detail editors. It looks up the configured form
 * path in the config workspace to derive an app name and a detail sub-app name, or splits the path
 * string when no such node exists. It then loads the app descriptor, decorates the sub-app's
 * editor definition and passes its form to processForm with the app name as the dialog label.
 * Repository failures and unmatched paths yield an empty list.
 */
package info.magnolia.translation.finder;

import info.magnolia.context.Context;
import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.api.app.AppDescriptor;
import info.magnolia.ui.api.app.registry.AppDescriptorRegistry;
import info.magnolia.ui.contentapp.definition.EditorDefinition;
import info.magnolia.ui.contentapp.detail.DetailSubAppDescriptor;
import info.magnolia.ui.form.definition.FormDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.jcr.Item;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailPresenterPropertiesToTranslateFinder extends AbstractPropertiesToTranslateFinder {

    private static final Logger log = LoggerFactory.getLogger(DetailPresenterPropertiesToTranslateFinder.class);

    private final AppDescriptorRegistry appRegistry;
    private final String formPath;
    private final Context context;

    @Inject
    public DetailPresenterPropertiesToTranslateFinder(TranslationModule module, I18nizer i18nizer, AppDescriptorRegistry appRegistry, String formPath, Context context) {
        super(module, i18nizer);
        this.appRegistry = appRegistry;
        this.formPath = formPath;
        this.context = context;
    }

    @Override
    public List<PropertyToTranslate> getPropertiesToTranslate(Node node) {
        try {
            Session configSession = context.getJCRSession("config");
            if (configSession.nodeExists(formPath)) {
                Node detailSubAppNode = configSession.getNode(formPath);
                // getAncestor takes an absolute depth from the root. For
                // /modules/m/apps/myApp/subApps/detail/editor/form it returns myApp, and the
                // grandparent of the node at that path is detail.
                Item appNode = detailSubAppNode.getAncestor(4);

                final String appName = appNode.getName();
                final String subAppName = detailSubAppNode.getParent().getParent().getName();

                return findForm(appName, subAppName);

            } else if (formPath.contains("app")) {
                // split drops empty tokens, so the same path gives [modules, m, apps, myApp,
                // subApps, detail, editor, form], and indexes 3 and 5 select myApp and detail.
                // Paths with six or fewer segments fall through to the empty list.
                String[] pathSegments = StringUtils.split(formPath, "/");
                if(pathSegments.length > 5) {
                    return findForm(pathSegments[3], pathSegments[5]);
                }
            } else {
                log.error("Form path '{}' doesn't exist", formPath);
            }

        } catch (RepositoryException e) {
            // Only RepositoryException is caught here; runtime exceptions from findForm reach the
            // caller.
            log.error("Could not find form definition for given path {}", formPath, e);
        }

        return new ArrayList<PropertyToTranslate>();
    }

    private List<PropertyToTranslate> findForm(String appName, String subAppName) throws RepositoryException {
        AppDescriptor appDescriptor = appRegistry.getProvider(appName).get();

        DetailSubAppDescriptor detailSubAppDescriptor = (DetailSubAppDescriptor) appDescriptor.getSubApps().get(subAppName);
        EditorDefinition decoratedEditorDefinition = i18nizer.decorate(detailSubAppDescriptor.getEditor());
        FormDefinition decoratedForm = decoratedEditorDefinition.getForm();
        return processForm(decoratedForm, appName);
    }

}
