/*
 * Singleton module holding the translation configuration: exporters keyed by name, importers, the
 * finder for properties to translate, and the names of supported field definition classes. The
 * commands reach exporters and importers through a provider of this module. Field support is
 * checked by class name, case-insensitively by default, and cglib-enhanced classes are matched by
 * their superclass's name. The license methods return fixed values.
 */
package info.magnolia.translation;

import info.magnolia.license.EnterpriseLicensedModule;
import info.magnolia.license.License;
import info.magnolia.license.LicenseStatus;
import info.magnolia.translation.finder.PropertiesToTranslateFinder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Singleton;

import net.sf.cglib.proxy.Enhancer;

@Singleton
public class TranslationModule implements EnterpriseLicensedModule {

    /**
     * The download command looks up its exporter here by name and gets null for an unknown name.
     */
    private Map<String, TranslationExportOperationDefinition> exporters = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so the upload command's extension search follows configuration order and
     * the first matching importer wins.
     */
    private Map<String, TranslationImportOperationDefinition> importers = new LinkedHashMap<>();
    /**
     * Set of supported Field Definitions.
     */
    private Set<String> supportedFieldDefinitions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private PropertiesToTranslateFinder propertiesToTranslateFinder;

    public TranslationModule() {
    }

    public Set<String> getSupportedFieldDefinitions() {
        return supportedFieldDefinitions;
    }

    /**
     * The default set ignores case; a replacement set without that ordering makes lookups
     * case-sensitive.
     */
    public void setSupportedFieldDefinitions(Set<String> supportedFieldDefinitions) {
        this.supportedFieldDefinitions = supportedFieldDefinitions;
    }

    /**
     * Compares the binary class name. A cglib proxy of class X is checked as X, because a proxy's
     * direct superclass is the class it extends. A null class throws NullPointerException.
     */
    public boolean supportsFieldDefinition(Class clazz) {
        String className = clazz.getName();
        if (Enhancer.isEnhanced(clazz)) {
            className = clazz.getSuperclass().getName();
        }
        return supportedFieldDefinitions.contains(className);
    }

    public PropertiesToTranslateFinder getPropertiesToTranslateFinder() {
        return propertiesToTranslateFinder;
    }

    public void setPropertiesToTranslateFinder(PropertiesToTranslateFinder propertiesToTranslateFinder) {
        this.propertiesToTranslateFinder = propertiesToTranslateFinder;
    }


    public Map<String, TranslationExportOperationDefinition> getExporters() {
        return exporters;
    }

    public void setExporters(Map<String, TranslationExportOperationDefinition> exporters) {
        this.exporters = exporters;
    }

    public Map<String, TranslationImportOperationDefinition> getImporters() {
        return importers;
    }

    public void setImporters(Map<String, TranslationImportOperationDefinition> importers) {
    	this.importers = importers;
    }
    
    @Override
    public String[] getSupportedEditions() {
        return new String[]{"enterprise"};
    }

    @Override
    public boolean isDemoAllowed() {
        return true;
    }

    @Override
    public boolean isForceCheck() {
        return false;
    }

    @Override
    public LicenseStatus checkLicense(License license) {
        return new LicenseStatus(0, "", license);
    }
}
