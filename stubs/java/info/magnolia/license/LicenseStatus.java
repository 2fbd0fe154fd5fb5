// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.license;

/**
 * Outcome of a module's licence check.
 */
public class LicenseStatus {

    private final int status;
    private final String message;
    private final License license;

    public LicenseStatus(int status, String message, License license) {
        this.status = status;
        this.message = message;
        this.license = license;
    }
}
