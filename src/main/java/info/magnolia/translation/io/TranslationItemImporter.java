/*
 * Writes the values of imported translation items back into the repository. applyUpdate splits
 * each item's key into a node identifier and a property name, looks the node up, then writes the
 * master value to that property and each localized value to the property name plus an underscore
 * and the locale. The two constructor flags gate every write: one decides whether null or empty
 * values are written at all, the other whether a non-empty existing value may be replaced. Nothing
 * is saved here; the caller saves the session afterwards.
 */
package info.magnolia.translation.io;

import java.util.Locale;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes {@link TranslationItem} and sets it values back to the origin node and property.
 */
public class TranslationItemImporter {

    private final static Logger log = LoggerFactory.getLogger(TranslationItemImporter.class);
    private final Session session;
    private final boolean importEmptyValues;
    private final boolean overwriteExistingValues;

    public TranslationItemImporter(Session session, boolean overwriteExistingValues, boolean importEmptyValues) {
        this.session = session;
        this.overwriteExistingValues = overwriteExistingValues;
        this.importEmptyValues = importEmptyValues;
    }


    /**
     * Apply translation values from one {@link TranslationItem} to the JCR repository
     * @param translationItem to apply
     */
    public void applyUpdate(TranslationItem translationItem) throws RepositoryException {

        // The key must be exactly identifier:propertyName, e.g. "abc-123:title" gives ["abc-123",
        // "title"]; "a:b:c" yields three parts and is rejected.
        final String[] identifierAndPropertyName = translationItem.getKey().split(":");
        if (identifierAndPropertyName.length != 2) {
            throw new IllegalArgumentException(String.format("Expected valid item key but got '%s'", translationItem.getKey()));
        }
        final String identifierOfParentNode = identifierAndPropertyName[0];
        final String masterPropertyName = identifierAndPropertyName[1];

        //fetch parent node

        Node parentNode = null;

        try {
            // throws if the node doesn't exist
            parentNode = getParentNode(identifierOfParentNode);
        } catch (RepositoryException e) {
            // A missing node is only logged, so that item is skipped and the remaining items are
            // still imported.
            log.warn("Parent node [{}] does not exist. It has probably been deleted.", identifierOfParentNode, e);
        }

        if (parentNode != null) {
            //update master and localized properties
            updatePropertyValue(parentNode, masterPropertyName, translationItem.getMasterValue());
            for (Locale updateLocale : translationItem.getLocales()) {

                final String localizedValue = translationItem.getLocalizedValue(updateLocale);

                // For property title and locale de_CH this gives "title_de_CH", the same naming
                // ExportVisitor reads on export.
                final String localizedPropertyName = masterPropertyName + "_"+ updateLocale.toString();
                updatePropertyValue(parentNode, localizedPropertyName, localizedValue);
            }

        }
    }

    protected Property getProperty(Node parentNode, String propertyName, boolean create) throws RepositoryException{

        Property property = null;
        if (parentNode.hasProperty(propertyName)) {
            property = parentNode.getProperty(propertyName);
        }

        // With create set, a missing property is first created holding an empty string, so
        // updatePropertyValue has a property to set.
        if (create && (property == null || property.getValue() == null)) {
            property = parentNode.setProperty(propertyName, "");
        }

        if(property == null || property.getValue() == null) {
            return null;
        }
        return property;
    }

    /**
     * Retrieve parent node of
     * @param uuid to the parent node.
     * @return the parent Node
     */
    private Node getParentNode(String uuid) throws RepositoryException {
        //get handleNode by identifier
        return session.getNodeByIdentifier(uuid);
    }

    private boolean isEmpty(Property property) throws RepositoryException {
        return property == null || property.getValue() == null || StringUtils.isEmpty(property.getValue().getString());
    }

    private void updatePropertyValue(Node parentNode, String propertyName, String value)  throws RepositoryException {
        // A null or empty value is skipped entirely unless empty values are to be imported.
        if (importEmptyValues || !StringUtils.isEmpty(value)) {

            final Property property = getProperty(parentNode, propertyName, true);

            // A freshly created property holds "", so it counts as empty and is always written.
            if (overwriteExistingValues || isEmpty(property)) {
                if (log.isDebugEnabled()) {
                    log.debug("Updating property [{}] with value [{}]", property.getPath(), value);
                }
                // A null value can reach this line when empty values are imported, so it is stored
                // as an empty string.
                property.setValue(value != null ? value : "");
            }
        }
    }
}
