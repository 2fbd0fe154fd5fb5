/*
 * Finds the translatable properties of content nodes through their dialog definitions.
 * determineDialogNames collects candidate dialogs: for an mgnl:area node, the dialog of the
 * matching area definition in an ancestor's template, then the dialog of the node's own template.
 * getPropertiesToTranslate tries these names in order, decorates the first registered dialog,
 * chooses a readable label and returns processForm's result. Once one name succeeds, later names
 * are ignored, and if none succeeds the result is an empty list.
 */
package info.magnolia.translation.finder;

import com.google.common.collect.Maps;

import info.magnolia.config.registry.Registry;
import info.magnolia.i18nsystem.I18nizer;
import info.magnolia.jcr.util.NodeTypes;
import info.magnolia.jcr.util.NodeUtil;
import info.magnolia.rendering.template.AreaDefinition;
import info.magnolia.rendering.template.TemplateDefinition;
import info.magnolia.rendering.template.registry.TemplateDefinitionRegistry;
import info.magnolia.translation.TranslationModule;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.form.definition.FormDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.jcr.Node;
import javax.jcr.RepositoryException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogBasedPropertiesToTranslateFinder extends AbstractPropertiesToTranslateFinder {

    private static final Logger log = LoggerFactory.getLogger(DialogBasedPropertiesToTranslateFinder.class);

    private final DialogDefinitionRegistry dialogDefinitionRegistry;
    private final TemplateDefinitionRegistry templateDefinitionRegistry;


    @Inject
    public DialogBasedPropertiesToTranslateFinder(TranslationModule module, I18nizer i18nizer, DialogDefinitionRegistry dialogDefinitionRegistry, TemplateDefinitionRegistry templateDefinitionRegistry) {
        super(module, i18nizer);
        this.dialogDefinitionRegistry = dialogDefinitionRegistry;
        this.templateDefinitionRegistry = templateDefinitionRegistry;
    }

    /**
     * The area's dialog is added before the template's dialog, and this order decides priority in
     * getPropertiesToTranslate. Repository errors while reading the template, the node type or
     * ancestors are logged, and that step then contributes no dialog.
     */
    protected List<String> determineDialogNames(Node node) {
        List<String> dialogNames = new ArrayList<String>();
        String templateName = null;
        boolean isArea = false;
        try {
            templateName = NodeTypes.Renderable.getTemplate(node);
            isArea = "mgnl:area".equals(node.getPrimaryNodeType().getName());
        } catch (RepositoryException e) {
            log.debug("Could not get template for node {}", NodeUtil.getNodePathIfPossible(node));
        }

        if (isArea) {
            try {
                Map<String, AreaDefinition> areas = getAreasFromRegistry(node);
                AreaDefinition matchedArea = getCorrectArea(node.getName(), areas);
                if (matchedArea != null) {
                    String dialogName = matchedArea.getDialog();
                    // Area dialogs must be non-blank, while the template dialog below is only
                    // checked for null.
                    if (StringUtils.isNotBlank(dialogName)) {
                        dialogNames.add(dialogName);
                    }
                }
            } catch (RepositoryException e) {
                log.debug("Could not get parent for node {}", NodeUtil.getNodePathIfPossible(node));
            }
        }

        if (StringUtils.isBlank(templateName)) {
            // Within areas the template may not be set, so there can't be a dialog.
            return dialogNames;
        }

        TemplateDefinition templateDefinition = templateDefinitionRegistry.getProvider(templateName).get();
        if (templateDefinition != null) {
            String dialogName = templateDefinition.getDialog();
            if (dialogName != null) {
                log.debug("Adding dialog {} to list of dialogNames", dialogName);
                dialogNames.add(dialogName);
            }
        }

        return dialogNames;
    }

    /**
     * Searches depth-first in the map's key order. A key equal to name returns at once; otherwise
     * that key's nested areas are searched before the next key. For {main:{content}, content} with
     * main visited first, the nested content is returned, not the top-level one. Returns null when
     * nothing matches.
     */
    private AreaDefinition getCorrectArea(String name, Map<String, AreaDefinition> areas) {
        for (String areaName : areas.keySet()) {
            if (name.equals(areaName)) {
                return areas.get(areaName);
            } else {
                AreaDefinition definition = areas.get(areaName);
                Map<String, AreaDefinition> nestedAreas = definition.getAreas();
                if (nestedAreas != null && nestedAreas.size() > 0) {
                    AreaDefinition correctArea = getCorrectArea(name, nestedAreas);
                    if (correctArea != null) {
                        return correctArea;
                    }
                }
            }
        }
        return null;

    }


    /**
     * Walks up from the node's parent and returns the areas of the first ancestor whose template
     * has a registered definition. An unregistered template is logged and the walk continues. The
     * loop condition tests the node just visited, so an mgnl:page ancestor is still examined
     * before the walk stops; if nothing matched, an empty map is returned. Passing the root makes
     * getParent throw a RepositoryException.
     */
    private Map<String, AreaDefinition> getAreasFromRegistry(Node node) throws RepositoryException {
        Node parentNode = node;

        do {
            parentNode = parentNode.getParent();

            String template = NodeTypes.Renderable.getTemplate(parentNode);

            if (template != null) {
                TemplateDefinition templateDefinition = null;
                try {
                    templateDefinition = templateDefinitionRegistry.getProvider(template).get();
                } catch (Registry.NoSuchDefinitionException e) {
                    log.debug("No Registry found for node {}", parentNode, e);
                }
                if (templateDefinition != null) {
                    return templateDefinition.getAreas();
                }
            }

        } while (!NodeUtil.isNodeType(parentNode, "mgnl:page"));

        return Maps.newHashMap();
    }


    @Override
    public List<PropertyToTranslate> getPropertiesToTranslate(Node node) {
        List<String> dialogNames = determineDialogNames(node);

        for (String dialogName : dialogNames) {
            log.debug("Trying to retrieve dialog named {}.", dialogName);

            FormDialogDefinition dialogDefinition = null;
            try {
                dialogDefinition = (FormDialogDefinition) dialogDefinitionRegistry.getProvider(dialogName).get();
            } catch (Registry.NoSuchDefinitionException e) {
                // No dialog found here.
                log.warn("Could not get dialog definition for dialog named {}.", dialogName);
            }

            if (dialogDefinition != null) {
                // Decorate before reading any label so message keys get resolved.
                FormDialogDefinition decoratedDialogDefinition = i18nizer.decorate(dialogDefinition);
                FormDefinition decoratedForm = decoratedDialogDefinition.getForm();

                // Use the dialog label, then the form label, then the dialog name.
                final String dialogLabel;
                // Any exception in this block, including one from processForm or from a null form,
                // is logged, and the loop then moves on to the next dialog name.
                try {
                    String decoratedDialogDefinitionLabel = decoratedDialogDefinition.getLabel();
                    String decoratedFormLabel = decoratedForm.getLabel();


                    // A label is used only if it is non-blank and not an unresolved key; otherwise
                    // the next candidate is tried. The final fallback, the raw dialog name, is
                    // never checked.
                    if (StringUtils.isNotBlank(decoratedDialogDefinitionLabel) && !isMessageKey(dialogName, decoratedDialogDefinitionLabel)) {
                        dialogLabel = decoratedDialogDefinitionLabel;
                    } else if (StringUtils.isNotBlank(decoratedFormLabel) && !isMessageKey(dialogName, decoratedFormLabel)) {
                        dialogLabel = decoratedFormLabel;
                    } else {
                        dialogLabel = dialogName;
                    }

                    return processForm(decoratedForm, dialogLabel);

                } catch (Exception e) {
                    log.debug("Could not get dialog label for dialog named {}.", dialogName);
                }
            }
        }
        return new ArrayList<PropertyToTranslate>();
    }

    @Deprecated
    private boolean isMessageKey(String dialogName, String text) {
        // Heuristic: text looks like an unresolved message key belonging to this dialog.
        String dialogPath = dialogName.replace(':', '.').replace('/', '.');
        // For my-module:components/text the prefix is my-module.components.text. The text
        // my-module.components.text.label matches, while Text label (it has a space) and
        // my-module.components.text. (it ends with a dot) do not.
        return !text.contains(" ") && text.contains(".") && !text.endsWith(".") && text.startsWith(dialogPath);
    }

}
