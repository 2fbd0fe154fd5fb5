// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.context;

/**
 * Holds the current context.
 */
public final class MgnlContext {

    private static Context instance;

    private MgnlContext() {
    }

    public static Context getInstance() {
        return instance;
    }

    public static void setInstance(Context context) {
        instance = context;
    }

    /**
     * The current context when it serves a web request, otherwise null.
     */
    public static WebContext getWebContextOrNull() {
        return instance instanceof WebContext ? (WebContext) instance : null;
    }
}
