// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.rendering.template;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template: its dialog and its areas.
 */
public class TemplateDefinition {

    private String dialog;
    private Map<String, AreaDefinition> areas = new LinkedHashMap<>();

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public Map<String, AreaDefinition> getAreas() {
        return areas;
    }

    public void setAreas(Map<String, AreaDefinition> areas) {
        this.areas = areas;
    }
}
