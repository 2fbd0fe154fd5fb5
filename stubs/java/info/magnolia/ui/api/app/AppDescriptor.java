// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.api.app;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An app and its sub-apps.
 */
public class AppDescriptor {

    private Map<String, SubAppDescriptor> subApps = new LinkedHashMap<>();

    public Map<String, SubAppDescriptor> getSubApps() {
        return subApps;
    }

    public void setSubApps(Map<String, SubAppDescriptor> subApps) {
        this.subApps = subApps;
    }
}
