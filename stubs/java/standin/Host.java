// Stand-in host (stubs/): boots the host's services, loads the module and a site, starts the Translation app.
package standin;

import info.magnolia.cms.core.FileSystemHelper;
import info.magnolia.commands.CommandsManager;
import info.magnolia.config.registry.Registry;
import info.magnolia.context.Context;
import info.magnolia.context.MgnlContext;
import info.magnolia.event.EventBus;
import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.module.ModuleRegistry;
import info.magnolia.module.site.Site;
import info.magnolia.module.site.SiteManager;
import info.magnolia.rendering.template.TemplateDefinition;
import info.magnolia.rendering.template.registry.TemplateDefinitionRegistry;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.actionbar.ActionbarPresenter;
import info.magnolia.ui.api.action.ActionExecutor;
import info.magnolia.ui.api.app.AppDescriptor;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.app.registry.AppDescriptorRegistry;
import info.magnolia.ui.api.availability.AvailabilityChecker;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.api.i18n.I18NAuthoringSupport;
import info.magnolia.ui.contentapp.ContentSubAppView;
import info.magnolia.ui.contentapp.browser.BrowserSubApp;
import info.magnolia.ui.contentapp.browser.BrowserSubAppDescriptor;
import info.magnolia.ui.contentapp.browser.BrowserView;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;
import info.magnolia.ui.dialog.formdialog.FormDialogPresenterFactory;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.imageprovider.ImageProvider;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;
import info.magnolia.ui.workbench.WorkbenchPresenter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Stream;

import javax.jcr.RepositoryException;

/**
 * The host's part: starts the repository and the host's services, registers the module with its
 * configuration, commands, dialogs, apps and messages from the classpath folder named after the
 * module, loads a site folder ({@code <workspace>.xml} content, {@code site.yaml},
 * {@code templates/}, {@code dialogs/} and {@code apps/}) and starts the Translation app's browser
 * sub-app. Templates and dialogs are registered as {@code <folder name>:<path>}, apps by their
 * name.
 */
public class Host implements AutoCloseable {

    public static final String MODULE = "translation";

    private final SimpleComponentProvider components = new SimpleComponentProvider();
    private final ConfigLoader configLoader = new ConfigLoader(components);
    private final HostRepository repository;
    private final Set<String> modules = new HashSet<>();
    private final ConsoleUiContext uiContext = new ConsoleUiContext();
    private final SimpleEventBus adminCentralEventBus = new SimpleEventBus();
    private BrowserSubAppDescriptor translationBrowser;

    public Host(Path siteFolder) throws Exception {
        repository = new HostRepository();
        SimpleContext context = new SimpleContext(repository);
        MgnlContext.setInstance(context);
        components.register(Context.class, context);
        components.register(ConfigLoader.class, configLoader);
        components.register("admincentral", EventBus.class, adminCentralEventBus);
        components.register("subapp", EventBus.class, new SimpleEventBus());
        components.register(UiContext.class, uiContext);
        components.register(ModuleRegistry.class, modules::contains);
        components.register(I18nizer.class, new I18nizer() {
            @Override
            public <C> C decorate(C child) {
                return child;
            }
        });
        components.register(SimpleTranslator.class, new SimpleTranslator(ResourceBundle.getBundle(MODULE + ".i18n.messages")));
        components.register(FileSystemHelper.class, new FileSystemHelper());
        components.register(I18NAuthoringSupport.class, new I18NAuthoringSupport() { });
        components.register(TemplateDefinitionRegistry.class, new TemplateDefinitionRegistry());
        components.register(DialogDefinitionRegistry.class, new DialogDefinitionRegistry());
        components.register(AppDescriptorRegistry.class, new AppDescriptorRegistry());
        components.register(CommandsManager.class, components.newInstance(CommandsManager.class));
        components.register(FormDialogPresenterFactory.class, components.newInstance(FormDialogPresenterFactory.class));

        // the module
        modules.add(MODULE);
        // Needs the translation folder as a directory on the file system: getResource gives null
        // when the folder is absent, and Paths.get cannot open a jar: URI.
        Path moduleFolder = Paths.get(Host.class.getClassLoader().getResource(MODULE).toURI());
        components.register(TranslationModule.class, configLoader.toBean(ConfigLoader.read(moduleFolder.resolve("config.yaml")), TranslationModule.class));
        components.getComponent(CommandsManager.class).addCatalogs(ConfigLoader.read(moduleFolder.resolve("commands.yaml")));
        loadDefinitions(moduleFolder);

        // the site
        Site site = configLoader.toBean(ConfigLoader.read(siteFolder.resolve("site.yaml")), Site.class);
        components.register(SiteManager.class, node -> site);
        try (DirectoryStream<Path> contentFiles = Files.newDirectoryStream(siteFolder, "*.xml")) {
            for (Path xml : contentFiles) {
                // The workspace is the file name without .xml, so website.xml fills the website
                // workspace.
                repository.importXml(context.getJCRSession(xml.getFileName().toString().replace(".xml", "")), xml);
            }
        }
        loadDefinitions(siteFolder);

        startTranslationApp();
    }

    private void loadDefinitions(Path folder) throws IOException {
        String prefix = folder.getFileName() + ":";
        register(folder.resolve("templates"), prefix, components.getComponent(TemplateDefinitionRegistry.class), TemplateDefinition.class);
        register(folder.resolve("dialogs"), prefix, components.getComponent(DialogDefinitionRegistry.class), FormDialogDefinition.class);
        register(folder.resolve("apps"), "", components.getComponent(AppDescriptorRegistry.class), AppDescriptor.class);
    }

    private <T> void register(Path folder, String prefix, Registry<T> registry, Class<T> type) throws IOException {
        if (!Files.isDirectory(folder)) {
            return;
        }
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path yaml : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".yaml"))::iterator) {
                // For the module folder translation, dialogs/sub/export.yaml is registered as
                // translation:sub/export. Apps get no prefix, so startTranslationApp finds the app
                // only at apps/translation.yaml.
                String path = folder.relativize(yaml).toString().replace('\\', '/').replaceAll("\\.yaml$", "");
                registry.register(prefix + path, configLoader.toBean(ConfigLoader.read(yaml), type));
            }
        }
    }

    /**
     * Starts the browser sub-app of the Translation app with the components it is built from.
     */
    private void startTranslationApp() {
        translationBrowser = (BrowserSubAppDescriptor) components.getComponent(AppDescriptorRegistry.class).getProvider(MODULE).get().getSubApps().get("browser");
        components.register(SubAppContext.class, () -> translationBrowser);
        components.register(WorkbenchPresenter.class, new WorkbenchPresenter());
        components.register(ActionbarPresenter.class, new ActionbarPresenter());
        // Registered as null, so every constructor that asks for an ImageProvider receives null.
        components.register(ImageProvider.class, null);
        components.register(ActionExecutor.class, new ActionExecutor() { });
        components.register(AvailabilityChecker.class, new AvailabilityChecker() { });
        components.register(ContentConnector.class, new ContentConnector() { });
        components.register(ContentSubAppView.class, new ContentSubAppView() { });
        components.register(BrowserView.class, new BrowserView() { });
        // Built after the presenters above are registered, so the sub-app gets these same
        // instances, and Example later reads the selection from this WorkbenchPresenter.
        BrowserSubApp subApp = (BrowserSubApp) components.newInstance(translationBrowser.getSubAppClass());
        subApp.start();
        System.out.println("Started " + translationBrowser.getSubAppClass().getSimpleName() + " on workspace " + translationBrowser.getWorkspace());
    }

    public SimpleComponentProvider getComponents() {
        return components;
    }

    public ConsoleUiContext getUiContext() {
        return uiContext;
    }

    public Set<String> getModules() {
        return modules;
    }

    public EventBus getAdminCentralEventBus() {
        return adminCentralEventBus;
    }

    public BrowserSubAppDescriptor getTranslationBrowser() {
        return translationBrowser;
    }

    public javax.jcr.Session getSession(String workspace) throws RepositoryException {
        return MgnlContext.getInstance().getJCRSession(workspace);
    }

    @Override
    public void close() {
        repository.close();
    }
}
