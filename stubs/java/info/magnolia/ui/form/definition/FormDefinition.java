// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.form.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: its label and tabs.
 */
public class FormDefinition {

    private String label;
    private List<TabDefinition> tabs = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<TabDefinition> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabDefinition> tabs) {
        this.tabs = tabs;
    }
}
