// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.module.blossom.dialog;

/**
 * Holds the current thread's {@link DialogCreationContext}.
 */
public final class DialogCreationContextHolder {

    private static final ThreadLocal<DialogCreationContext> HOLDER = new ThreadLocal<>();

    private DialogCreationContextHolder() {
    }

    public static DialogCreationContext get() {
        return HOLDER.get();
    }

    public static void set(DialogCreationContext context) {
        HOLDER.set(context);
    }

    public static void remove() {
        HOLDER.remove();
    }
}
