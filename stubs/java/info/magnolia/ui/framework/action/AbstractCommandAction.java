// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.ui.framework.action;

import info.magnolia.commands.CommandsManager;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.action.CommandActionDefinition;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.jcr.Item;
import javax.jcr.Node;
import javax.jcr.RepositoryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the definition's command on the selected item. The params are built in
 * {@link #onPreExecute()}; the command and {@link #onPostExecute()} run only once they are.
 *
 * @param <D> the definition type
 */
public abstract class AbstractCommandAction<D extends CommandActionDefinition> extends AbstractAction<D> {

    private static final Logger log = LoggerFactory.getLogger(AbstractCommandAction.class);

    private final JcrItemAdapter item;
    private final CommandsManager commandsManager;
    private final UiContext uiContext;
    private Map<String, Object> params;

    public AbstractCommandAction(D definition, JcrItemAdapter item, CommandsManager commandsManager, UiContext uiContext, SimpleTranslator i18n) {
        super(definition);
        this.item = item;
        this.commandsManager = commandsManager;
        this.uiContext = uiContext;
    }

    /**
     * @throws ActionExecutionException with the failure as its cause
     */
    @Override
    public void execute() throws ActionExecutionException {
        try {
            onPreExecute();
            if (params != null) {
                commandsManager.executeCommand(getDefinition().getCatalog(), getDefinition().getCommand(), params);
                onPostExecute();
            }
        } catch (Exception e) {
            throw new ActionExecutionException(e);
        }
    }

    protected void onPreExecute() throws Exception {
        params = buildParams(item.getJcrItem());
    }

    protected void onPostExecute() throws Exception {
    }

    protected void onError(Exception e) {
        log.error("Command {} failed", getDefinition().getCommand(), e);
    }

    /**
     * The definition's params plus the item's workspace ("repository"), "path" and "uuid".
     */
    protected Map<String, Object> buildParams(Item jcrItem) {
        Map<String, Object> params = new HashMap<>(getDefinition().getParams());
        try {
            params.put("repository", jcrItem.getSession().getWorkspace().getName());
            params.put("path", jcrItem.getPath());
            if (jcrItem.isNode()) {
                params.put("uuid", ((Node) jcrItem).getIdentifier());
            }
        } catch (RepositoryException e) {
            log.error("Could not read the item's workspace and path", e);
        }
        return params;
    }

    protected Map<String, Object> getParams() {
        return params;
    }

    protected UiContext getUiContext() {
        return uiContext;
    }
}
