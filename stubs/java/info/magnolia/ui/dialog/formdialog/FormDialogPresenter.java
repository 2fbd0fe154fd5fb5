// Stand-in host service (stubs/): a form dialog on the console.
package info.magnolia.ui.dialog.formdialog;

import com.vaadin.v7.data.util.ObjectProperty;

import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.action.ConfiguredActionDefinition;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;
import info.magnolia.ui.form.EditorCallback;
import info.magnolia.ui.form.EditorValidator;
import info.magnolia.ui.form.definition.TabDefinition;
import info.magnolia.ui.form.field.definition.BasicUploadFieldDefinition;
import info.magnolia.ui.form.field.definition.FieldDefinition;
import info.magnolia.ui.form.field.definition.OptionGroupFieldDefinition;
import info.magnolia.ui.form.field.definition.SelectFieldOptionDefinition;
import info.magnolia.ui.form.field.factory.OptionGroupFieldFactory;
import info.magnolia.ui.vaadin.integration.jcr.JcrNewNodeAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.jcr.Node;

import org.apache.commons.io.FilenameUtils;
import org.apache.jackrabbit.value.BinaryImpl;

/**
 * Shows a dialog's fields and the options of its option groups, fills the item with the user's
 * input and runs the dialog's commit action with a validator that finds each required field
 * filled in.
 */
public class FormDialogPresenter {

    private final ComponentProvider componentProvider;
    private final FormDialogDefinition dialog;
    private final Map<String, Object> userInput;

    public FormDialogPresenter(ComponentProvider componentProvider, FormDialogDefinition dialog, Map<String, Object> userInput) {
        this.componentProvider = componentProvider;
        this.dialog = dialog;
        this.userInput = userInput;
    }

    /**
     * Magnolia's presenter builds a dialog view, and an action runs only when the user presses its
     * button. This stub instead prints the label and each option-group option to the console and
     * fills the item from the shared userInput map. It then runs the "commit" action at once, with
     * a validator that only checks that required fields are filled. Any exception, including the
     * one thrown when no "commit" action is configured, becomes an error notification.
     */
    public void start(JcrNodeAdapter item, String dialogId, UiContext uiContext, EditorCallback callback) {
        System.out.println("Dialog " + dialogId + ": " + dialog.getLabel());
        List<FieldDefinition> fields = new ArrayList<>();
        for (TabDefinition tab : dialog.getForm().getTabs()) {
            fields.addAll(tab.getFields());
        }
        try {
            for (FieldDefinition field : fields) {
                if (field instanceof OptionGroupFieldDefinition) {
                    OptionGroupFieldFactory<?> factory = (OptionGroupFieldFactory<?>) componentProvider.newInstance(field.getFactoryClass(), field, item);
                    for (SelectFieldOptionDefinition option : factory.getOptions()) {
                        System.out.println("  " + field.getName() + " option " + option.getValue() + ": " + option.getLabel());
                    }
                }
                fill(item, field, userInput.get(field.getName()));
            }
            ConfiguredActionDefinition commit = dialog.getActions().get("commit");
            AbstractAction<?> action = (AbstractAction<?>) componentProvider.newInstance(commit.getImplementationClass(), commit, item, new RequiredFieldsValidator(fields, item, uiContext), callback);
            action.execute();
        } catch (Exception e) {
            Throwable cause = e instanceof ActionExecutionException ? e.getCause() : e;
            uiContext.openNotification(MessageStyleTypeEnum.ERROR, true, "Action failed: " + cause);
        }
    }

    public void closeDialog() {
        // The console dialog has no window to close.
    }

    private void fill(JcrNodeAdapter item, FieldDefinition field, Object value) throws Exception {
        if (value == null) {
            return;
        }
        if (field instanceof BasicUploadFieldDefinition) {
            File file = (File) value;
            JcrNodeAdapter upload = new JcrNewNodeAdapter((Node) item.getJcrItem(), "mgnl:resource", field.getName());
            upload.addItemProperty("fileName", new ObjectProperty<>(file.getName()));
            upload.addItemProperty("extension", new ObjectProperty<>(FilenameUtils.getExtension(file.getName())));
            upload.addItemProperty("jcr:data", new ObjectProperty<Object>(new BinaryImpl(Files.readAllBytes(file.toPath()))));
            item.addChild(upload);
        } else if (field instanceof OptionGroupFieldDefinition && ((OptionGroupFieldDefinition) field).isMultiselect()) {
            item.addItemProperty(field.getName(), new ObjectProperty<Object>(new LinkedHashSet<>((Collection<?>) value)));
        } else {
            item.addItemProperty(field.getName(), new ObjectProperty<>(value));
        }
    }

    /**
     * Finds each required field filled in: an item property with a value, or an upload child.
     */
    private static class RequiredFieldsValidator implements EditorValidator {

        private final List<FieldDefinition> fields;
        private final JcrNodeAdapter item;
        private final UiContext uiContext;
        private boolean showValidation;

        RequiredFieldsValidator(List<FieldDefinition> fields, JcrNodeAdapter item, UiContext uiContext) {
            this.fields = fields;
            this.item = item;
            this.uiContext = uiContext;
        }

        @Override
        public void showValidation(boolean visible) {
            showValidation = visible;
        }

        @Override
        public boolean isValid() {
            boolean valid = true;
            for (FieldDefinition field : fields) {
                boolean filled = item.getChild(field.getName()) != null
                        || item.getItemProperty(field.getName()) != null && item.getItemProperty(field.getName()).getValue() != null;
                if (field.isRequired() && !filled) {
                    valid = false;
                    if (showValidation) {
                        uiContext.openNotification(MessageStyleTypeEnum.WARNING, false, String.format("%s: this field is required.", field.getLabel()));
                    }
                }
            }
            return valid;
        }
    }
}
