/*
 * Wraps the dialog-based lookup so Blossom dialog definitions can be resolved for a node. Before
 * delegating, it stores a DialogCreationContext in DialogCreationContextHolder, holding the node,
 * its adapter and path, and the current request and response when a web context exists. It removes
 * that context afterwards. A context that was already present is left in place and is never
 * removed here, which keeps nested calls consistent.
 */
package info.magnolia.translation.finder;

import info.magnolia.context.MgnlContext;
import info.magnolia.context.WebContext;
import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.module.blossom.dialog.DialogCreationContext;
import info.magnolia.module.blossom.dialog.DialogCreationContextHolder;
import info.magnolia.rendering.template.registry.TemplateDefinitionRegistry;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;

import java.util.List;

import javax.inject.Inject;
import javax.jcr.Node;
import javax.jcr.RepositoryException;

public class BlossomDialogBasedPropertiesToTranslateFinder extends DialogBasedPropertiesToTranslateFinder {

    @Inject
    public BlossomDialogBasedPropertiesToTranslateFinder(TranslationModule module, I18nizer i18nizer, DialogDefinitionRegistry dialogDefinitionRegistry, TemplateDefinitionRegistry templateDefinitionRegistry) {
        super(module, i18nizer, dialogDefinitionRegistry, templateDefinitionRegistry);
    }

    @Override
    protected List<String> determineDialogNames(Node node) {
        // getPropertiesToTranslate reaches this override through the superclass. The inner call
        // finds the outer context, gets false, and so leaves removal to the outer finally block.
        boolean didSetContext = setDialogCreationContextIfNecessary(node);
        try {
            return super.determineDialogNames(node);
        } finally {
            if (didSetContext) {
                DialogCreationContextHolder.remove();
            }
        }
    }

    @Override
    public List<PropertyToTranslate> getPropertiesToTranslate(Node node) {
        boolean didSetContext = setDialogCreationContextIfNecessary(node);
        try {
            return super.getPropertiesToTranslate(node);
        } finally {
            if (didSetContext) {
                DialogCreationContextHolder.remove();
            }
        }
    }

    /**
     * Returns true only when it created and stored a new context, which tells the caller that it
     * owns the removal.
     */
    private static boolean setDialogCreationContextIfNecessary(Node node) {
        if (DialogCreationContextHolder.get() != null) {
            return false;
        }

        DialogCreationContext context = new DialogCreationContext();

        WebContext webContext = MgnlContext.getWebContextOrNull();

        if (webContext != null) {
            context.setRequest(webContext.getRequest());
            context.setResponse(webContext.getResponse());
        }

        context.setContentNode(node);
        context.setItem(new JcrNodeAdapter(node));

        // If the path cannot be read, the context path stays unset and the context is still
        // stored.
        try {
            context.setContentPath(node.getPath());
        } catch (RepositoryException e) {
            // ignore
        }

        DialogCreationContextHolder.set(context);

        return true;

    }
}
