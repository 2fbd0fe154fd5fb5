// Stand-in host service (stubs/): the host's repository, an in-memory Jackrabbit.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.jcr.ImportUUIDBehavior;
import javax.jcr.NoSuchWorkspaceException;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.commons.io.FileUtils;
import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.core.RepositoryImpl;
import org.apache.jackrabbit.core.config.RepositoryConfig;

/**
 * Starts an in-memory repository with the host's node types, creates workspaces on demand and
 * imports content from JCR XML.
 */
public class HostRepository implements AutoCloseable {

    private final Path home;
    private final RepositoryImpl repository;

    public HostRepository() throws IOException, RepositoryException {
        home = Files.createTempDirectory("repository");
        try (InputStream config = HostRepository.class.getResourceAsStream("repository.xml")) {
            repository = RepositoryImpl.create(RepositoryConfig.create(config, home.toString()));
        }
        Session session = login("default");
        try (InputStream cnd = HostRepository.class.getResourceAsStream("nodetypes.cnd")) {
            CndImporter.registerNodeTypes(new InputStreamReader(cnd, StandardCharsets.UTF_8), session);
        } catch (Exception e) {
            throw new RepositoryException("Could not register the node types", e);
        } finally {
            session.logout();
        }
    }

    /**
     * Opens a session on the workspace, creating the workspace when it does not exist yet.
     */
    public Session login(String workspace) throws RepositoryException {
        SimpleCredentials credentials = new SimpleCredentials("admin", "admin".toCharArray());
        try {
            return repository.login(credentials, workspace);
        } catch (NoSuchWorkspaceException e) {
            Session session = repository.login(credentials, "default");
            session.getWorkspace().createWorkspace(workspace);
            session.logout();
            return repository.login(credentials, workspace);
        }
    }

    /**
     * Imports the JCR XML file under the workspace's root node and saves it.
     */
    public void importXml(Session session, Path xml) throws IOException, RepositoryException {
        try (InputStream in = Files.newInputStream(xml)) {
            session.importXML("/", in, ImportUUIDBehavior.IMPORT_UUID_COLLISION_THROW);
        }
        session.save();
    }

    @Override
    public void close() {
        repository.shutdown();
        FileUtils.deleteQuietly(home.toFile());
    }
}
