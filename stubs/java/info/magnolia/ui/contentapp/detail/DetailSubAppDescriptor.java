// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.contentapp.detail;

import info.magnolia.ui.api.app.SubAppDescriptor;
import info.magnolia.ui.contentapp.definition.EditorDefinition;

/**
 * A sub-app that edits one item through a form.
 */
public class DetailSubAppDescriptor extends SubAppDescriptor {

    private EditorDefinition editor;

    public EditorDefinition getEditor() {
        return editor;
    }

    public void setEditor(EditorDefinition editor) {
        this.editor = editor;
    }
}
