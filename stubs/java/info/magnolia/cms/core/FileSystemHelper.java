// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.cms.core;

import java.io.File;

/**
 * Gives the host's working directories; here the JVM's temp directory.
 */
public class FileSystemHelper {

    public File getTempDirectory() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
