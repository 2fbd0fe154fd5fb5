/*
 * Checks the context string the finder gives each translatable property, "<label>: <field label>".
 * Every lookup creates a new AdaptivePropertiesToTranslateFinder through the host's components and
 * lists the contexts it returns for one node. Tests change the dialog definitions, the dialog
 * registry or the config session before creating the finder, so each finder sees the altered
 * setup.
 */
package info.magnolia.translation.finder;

import static org.junit.Assert.*;

import info.magnolia.translation.SampleSiteTestCase;
import info.magnolia.module.blossom.dialog.DialogCreationContextHolder;
import info.magnolia.ui.dialog.definition.FormDialogDefinition;
import info.magnolia.ui.dialog.registry.DialogDefinitionRegistry;
import info.magnolia.ui.form.field.definition.TextFieldDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;
import javax.jcr.Node;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.NoOp;

import org.junit.Test;

/**
 * The finder the module is configured with, created as the content transporter creates it for
 * each export.
 */
public class PropertiesToTranslateFinderTest extends SampleSiteTestCase {

    @Test
    public void dialogLabelThatIsStillItsMessageKeyFallsBackToTheFormLabelThenTheDialogName() throws Exception {
        // The assertions depend on the provider handing out the same definition object each time,
        // so changing it here changes what the finder reads.
        FormDialogDefinition dialog = host.getComponents().getComponent(DialogDefinitionRegistry.class).getProvider("sample:components/text").get();
        // A label that equals its message key counts as untranslated. With no form label set, the
        // context falls back to the dialog name, sample:components/text.
        dialog.setLabel("sample.components.text.label");

        assertEquals(Arrays.asList("sample:components/text: Headline", "sample:components/text: Link text"), contexts(finder(), "/sample/main/text0"));

        // Once the form has a label, that label is used in place of the dialog name.
        dialog.getForm().setLabel("Text form");
        assertEquals(Arrays.asList("Text form: Headline", "Text form: Link text"), contexts(finder(), "/sample/main/text0"));
    }

    @Test
    public void proxiedFieldDefinitionIsSupportedThroughItsSuperclass() throws Exception {
        // Enhancer.create makes a CGLIB subclass of TextFieldDefinition. Its runtime class
        // differs, so the finder has to recognise the field type through the superclass.
        TextFieldDefinition proxy = (TextFieldDefinition) Enhancer.create(TextFieldDefinition.class, NoOp.INSTANCE);
        proxy.setName("headline");
        proxy.setLabel("Proxied headline");
        // Only fields marked i18n are found, so the proxy must be marked too.
        proxy.setI18n(true);
        // Replaces the first field of the first tab, the headline field, with the proxy.
        host.getComponents().getComponent(DialogDefinitionRegistry.class).getProvider("sample:components/text").get().getForm().getTabs().get(0).getFields().set(0, proxy);

        assertEquals(Arrays.asList("Text: Proxied headline", "Text: Link text"), contexts(finder(), "/sample/main/text0"));
    }

    @Test
    public void blossomModuleGetsTheDialogCreationContextForTheLookupOnly() throws Exception {
        // Adding the blossom module makes the finder publish a DialogCreationContextHolder around
        // its registry lookup.
        host.getModules().add("blossom");
        DialogDefinitionRegistry dialogs = host.getComponents().getComponent(DialogDefinitionRegistry.class);
        List<String> contentPaths = new ArrayList<>();
        // This wrapping registry records the content path that the holder shows during each
        // getProvider call, then delegates to the real registry.
        host.getComponents().register(DialogDefinitionRegistry.class, new DialogDefinitionRegistry() {
            @Override
            public Provider<FormDialogDefinition> getProvider(String name) {
                contentPaths.add(DialogCreationContextHolder.get().getContentPath());
                return dialogs.getProvider(name);
            }
        });

        assertEquals(Arrays.asList("Text: Headline", "Text: Link text"), contexts(finder(), "/sample/main/text0"));
        // One lookup happened, and during it the holder carried the node's path.
        assertEquals(Arrays.asList("/sample/main/text0"), contentPaths);
        // The holder is empty again once the finder is done.
        assertNull(DialogCreationContextHolder.get());
    }

    @Test
    public void formPathNamesTheAppAndSubAppThroughItsNodeOrItsSegments() throws Exception {
        // Builds the form's node chain segment by segment under the config root, each segment as a
        // mgnl:content node.
        Node form = host.getSession("config").getRootNode();
        for (String name : "forms/sample/views/contacts/views/detail/editor/form".split("/")) {
            form = form.addNode(name, "mgnl:content");
        }

        // Both a form node under forms/.../views/contacts/views/detail and a module path under
        // apps/contacts/subApps/detail give the app name contacts as the context prefix.
        assertEquals(Arrays.asList("contacts: Job title"), contexts(finder(form.getPath()), "/jane"));
        assertEquals(Arrays.asList("contacts: Job title"), contexts(finder("/modules/sample/apps/contacts/subApps/detail/editor/form"), "/jane"));
        // A form path that names no form gives no properties at all.
        assertEquals(new ArrayList<>(), contexts(finder("/forms/nowhere"), "/jane"));
    }

    /**
     * The varargs are passed on as extra constructor arguments. With none, the finder uses the
     * dialogs rather than a form.
     */
    private PropertiesToTranslateFinder finder(Object... formPath) {
        return host.getComponents().newInstance(AdaptivePropertiesToTranslateFinder.class, formPath);
    }

    private List<String> contexts(PropertiesToTranslateFinder finder, String path) throws Exception {
        // /jane is read from the contacts workspace, and every other path from website.
        Node node = host.getSession(path.equals("/jane") ? "contacts" : "website").getNode(path);
        List<String> contexts = new ArrayList<>();
        for (PropertyToTranslate property : finder.getPropertiesToTranslate(node)) {
            contexts.add(property.getContext());
        }
        return contexts;
    }
}
