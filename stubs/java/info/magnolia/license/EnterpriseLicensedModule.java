// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.license;

/**
 * A module that the host's licence check covers.
 */
public interface EnterpriseLicensedModule {

    String[] getSupportedEditions();

    boolean isDemoAllowed();

    boolean isForceCheck();

    LicenseStatus checkLicense(License license);
}
