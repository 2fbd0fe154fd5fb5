package info.magnolia.translation.io;

import info.magnolia.cms.i18n.I18nContentSupport;
import info.magnolia.jcr.util.NodeUtil;
import info.magnolia.module.site.Site;
import info.magnolia.module.site.SiteManager;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.translation.TranslationExportOperationDefinition;
import info.magnolia.translation.TranslationImportOperationDefinition;
import info.magnolia.translation.TranslationModule;
import info.magnolia.translation.finder.AdaptivePropertiesToTranslateFinder;
import info.magnolia.translation.finder.PropertiesToTranslateFinder;
import info.magnolia.translation.io.reader.TranslationItemReader;
import info.magnolia.translation.io.writer.TranslationItemWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

/**
 * Class handling the transport of content, which can then be translated.
 */
public class ContentTransporter {

    private final SiteManager siteManager;
    private final ComponentProvider componentProvider;
    private final Provider<TranslationModule> translationModuleProvider;

    /**
     * Stays set for all later exports on this instance until it is changed. Null means the finder
     * gets no form path.
     */
    private String formPath;

    @Inject
    public ContentTransporter(SiteManager siteManager, ComponentProvider componentProvider, Provider<TranslationModule> translationModuleProvider) {
        this.siteManager = siteManager;
        this.componentProvider = componentProvider;
        this.translationModuleProvider = translationModuleProvider;
    }

    /**
     * Exports a site structure (i.e. pages) for a given basePath to a given OutputSteam.<br>
     * The properties to export are determined by the module's configured finder.
     * Output will be generated based on the writer
     * specified in <code>translationExportOperationDefinition</code>.
     *
     * @param session a JCR session
     * @param basePath the top handleNode of the structure to export (i.e. the home page)
     * @param outputStream the system OutputStream to which the output will be written
     */
    public void exportContent(
            TranslationExportOperationDefinition translationExportOperationDefinition,
            Session session,
            String basePath,
            OutputStream outputStream) throws IOException, RepositoryException {
        // A missing basePath fails here with a repository exception before anything is written.
        Node node = session.getNode(basePath);

        Site site = siteManager.getAssignedSite(node);
        I18nContentSupport i18n = site.getI18n();

        // Create a new list containing all locales except the fall back
        final Collection<Locale> localeCol = i18n.getLocales();
        final List<Locale> locales = new ArrayList<>(localeCol);
        final Locale fallBackLocale = i18n.getFallbackLocale();

        // The fallback locale's value is exported as the master value from the unsuffixed
        // property, so it must not also get a localized column. If the fallback is not among the
        // locales, nothing is removed.
        locales.remove(fallBackLocale);

        // This one array, in the order given by getLocales(), goes to both the writer and the
        // visitor, so the header columns and the row values stay aligned.
        final Locale[] supportedLocales = locales.toArray(new Locale[locales.size()]);

        PropertiesToTranslateFinder finder = translationModuleProvider.get().getPropertiesToTranslateFinder();

        // adaptive finders get a fresh instance, bound to the form path if one is set
        if (finder instanceof AdaptivePropertiesToTranslateFinder) {
            // The adaptive finder is rebuilt for each export. With a form path set it is passed as
            // the constructor argument; otherwise the no-argument constructor is used.
            finder = formPath == null
                    ? componentProvider.newInstance(finder.getClass())
                    : componentProvider.newInstance(finder.getClass(), formPath);
        }

        // The header row is written before the tree walk so that every row follows it. The writer
        // is closed when the block ends, even if the walk fails.
        try (TranslationItemWriter translationItemWriter = componentProvider.newInstance(translationExportOperationDefinition.getWriterImplementationClass(), i18n, outputStream, supportedLocales, fallBackLocale)) {
            final ExportVisitor visitor = new ExportVisitor(supportedLocales, translationItemWriter, finder);
            translationItemWriter.writeHeaderRow();
            // The start node and its descendants are visited. Each node can add zero or more rows.
            NodeUtil.visit(node, visitor);
        }
    }

    /**
     * Import translated content.
     */
    public void importContent(
            TranslationImportOperationDefinition importOperationDefinition,
            Session session,
            InputStream inputStream,
            boolean overwriteExistingValues,
            boolean writeEmptyValues
            ) throws IOException, RepositoryException {

        // The input is always decoded as UTF-8, whatever the reader implementation.
        try (TranslationItemReader reader = componentProvider.newInstance(importOperationDefinition.getReaderImplementationClass(), inputStream, StandardCharsets.UTF_8.name())) {
            TranslationItem[] translationItems = reader.read();
            TranslationItemImporter importer = new TranslationItemImporter(session, overwriteExistingValues, writeEmptyValues);

            for (TranslationItem translationItem : translationItems) {
                importer.applyUpdate(translationItem);
            }
            // Saved once, after all items are applied. If an item throws, for example on a
            // malformed key, the loop stops and nothing is saved.
            session.save();
        }
    }

    /**
     * Sets the form path handed to an adaptive PropertiesToTranslateFinder on export.
     *
     * @param formPath path of the form to use
     */
    public void setFormPath(String formPath) {
        this.formPath = formPath;
    }

}
