package info.magnolia.translation.io;

import info.magnolia.jcr.util.NodeTypes;
import info.magnolia.jcr.util.NodeUtil;
import info.magnolia.jcr.util.NodeVisitor;
import info.magnolia.link.LinkUtil;
import info.magnolia.translation.finder.PropertiesToTranslateFinder;
import info.magnolia.translation.finder.PropertyToTranslate;
import info.magnolia.translation.io.writer.TranslationItemWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link NodeVisitor} processing node properties looking for translatable values.
 * Every translatable property (see {@link PropertiesToTranslateFinder#getPropertiesToTranslate(Node)})
 * found will be written by the {@link TranslationItemWriter} into an output format
 * like csv.
 *
 */
public class ExportVisitor implements NodeVisitor {
    private final static Logger log = LoggerFactory.getLogger(ExportVisitor.class);
    private final TranslationItemWriter translationBundleWriter;
    private final PropertiesToTranslateFinder finder;
    private final Locale supportedLocales[];

    public ExportVisitor(final Locale[] supportedLocales, final TranslationItemWriter translationBundleWriter, final PropertiesToTranslateFinder finder) {
        this.supportedLocales = supportedLocales;
        this.translationBundleWriter = translationBundleWriter;
        this.finder = finder;
    }

    /**
     * Writes one row per found property that exists on the node. A row that fails to write
     * stops the export with a {@link RepositoryException}.
     */
    @Override
    public void visit(Node node) throws RepositoryException {
        final List<PropertyToTranslate> propertiesToTranslate = finder.getPropertiesToTranslate(node);
        for (PropertyToTranslate propertyToTranslate : propertiesToTranslate) {
            final TranslationItem translationItem = buildTranslationBundle(node, propertyToTranslate);
            if (translationItem != null) {
                try {
                    translationBundleWriter.writeRow(translationItem);
                } catch (IOException e) {
                    throw new RepositoryException("Can not export bundle " + translationItem.getContext(), e);
                }
            }
        }
    }

    /**
     * Builds a {@link TranslationItem}, or returns null if the node lacks the property.
     * @throws RepositoryException
     */
    protected TranslationItem buildTranslationBundle(Node ancestorNode, PropertyToTranslate propertyToTranslate) throws RepositoryException {


        // can not export if ancestor does not have <propertyToTranslate> item
        if (ancestorNode.hasProperty(propertyToTranslate.getPropertyName())) {

            // the property to translate
            final Property defaultProperty = ancestorNode.getProperty(propertyToTranslate.getPropertyName());
            // The key is "identifier:propertyName". The importer splits it on ':' and needs
            // exactly two parts, so a property name that itself contains ':' cannot be imported
            // back.
            final String key = ancestorNode.getIdentifier() + ":" + defaultProperty.getName();

            // The modification time and the link are taken from the nearest page, not from the
            // component node that holds the property.
            final Node pageNode = getParentNode(ancestorNode);

            log.debug("Creating TranslationBundle for node {} and nodeData {}", ancestorNode.getPath(), propertyToTranslate);

            final Map<Locale, String> localizedValues = new HashMap<>();

            // A locale without a localized property is left out of the map rather than mapped to
            // an empty string.
            for (Locale locale : supportedLocales) {

                // check if localized value exists.
                String i18nPropertyName = propertyToTranslate.getPropertyName() + "_" + locale.toString();

                if (ancestorNode.hasProperty(i18nPropertyName)) {
                    final Property i18nProperty = ancestorNode.getProperty(i18nPropertyName);
                    localizedValues.put(locale, i18nProperty.getString());
                }
            }
            // collect bundle information <TranslationBundle>
            return new TranslationItem.Builder(key, defaultProperty.getString(), propertyToTranslate.getContext())
                    // available localized values
                    .withLocalizedValues(localizedValues)
                    // get last modification time of rendered page
                    .withLastModificationTime(NodeTypes.LastModified.getLastModified(pageNode))
                    // link to rendered page
                    .withLink(LinkUtil.createExternalLink(pageNode))
                    .build();
        }
        return null;
    }

    private Node getParentNode(final Node inputNode) {

        Node node = inputNode;
        try {
            // Walks up past mgnl:contentNode nodes, and subtypes of it. The first node of any
            // other type is treated as the page, or the input node itself if it is not a content
            // node.
            while (NodeUtil.isNodeType(node, "mgnl:contentNode")) {
                node = node.getParent();
            }
            return node;
        } catch (RepositoryException e) {
            // Unchecked, so a failure here aborts the whole export.
            throw new RuntimeException(String.format("Could not determine next page node of %s", NodeUtil.getPathIfPossible(inputNode)), e);
        }

    }
}
