/*
 * Picks a concrete finder once at construction and forwards every getPropertiesToTranslate call to
 * it. When a form path is given, the content-app detail finder is created with that path as an
 * extra constructor argument. Without a form path, the Blossom-aware dialog finder is used when a
 * module named blossom is registered, and the plain dialog finder otherwise.
 */
package info.magnolia.translation.finder;

import info.magnolia.module.ModuleRegistry;
import info.magnolia.objectfactory.ComponentProvider;

import java.util.List;

import javax.jcr.Node;

public class AdaptivePropertiesToTranslateFinder implements PropertiesToTranslateFinder {

    private final PropertiesToTranslateFinder target;

    public AdaptivePropertiesToTranslateFinder(ComponentProvider componentProvider, ModuleRegistry moduleRegistry, String formPath) {
        Class<? extends PropertiesToTranslateFinder> clazz = resolveTargetClassForContentAppTranslations();
        target = componentProvider.newInstance(clazz, formPath);
    }

    public AdaptivePropertiesToTranslateFinder(ComponentProvider componentProvider, ModuleRegistry moduleRegistry) {
        Class<? extends PropertiesToTranslateFinder> clazz = resolveTargetClass(moduleRegistry);
        target = componentProvider.newInstance(clazz);
    }

    @Override
    public List<PropertyToTranslate> getPropertiesToTranslate(Node node) {
        return target.getPropertiesToTranslate(node);
    }

    /**
     * Both resolvers are called from the constructors, so an override runs before the subclass's
     * own fields are assigned.
     */
    protected Class<? extends PropertiesToTranslateFinder> resolveTargetClass(ModuleRegistry moduleRegistry) {
        final boolean isBlossomPresent = moduleRegistry.isModuleRegistered("blossom");
        Class<? extends PropertiesToTranslateFinder> targetClass;
        if (isBlossomPresent) {
            targetClass = BlossomDialogBasedPropertiesToTranslateFinder.class;
        } else {
            targetClass = DialogBasedPropertiesToTranslateFinder.class;
        }
        return targetClass;
    }

    protected Class<? extends PropertiesToTranslateFinder> resolveTargetClassForContentAppTranslations() {
        return DetailPresenterPropertiesToTranslateFinder.class;
    }
}
