// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.workbench;

/**
 * The tree of a browser; here it records what it was asked to do.
 */
public class WorkbenchPresenter {

    private int refreshCount;
    private Object selectedItemId;

    public void refresh() {
        refreshCount++;
    }

    public void select(Object itemId) {
        selectedItemId = itemId;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public Object getSelectedItemId() {
        return selectedItemId;
    }
}
