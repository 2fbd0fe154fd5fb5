// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The context of a web request.
 */
public interface WebContext extends Context {

    HttpServletRequest getRequest();

    HttpServletResponse getResponse();
}
