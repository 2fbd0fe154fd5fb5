package info.magnolia.translation;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;

import standin.Host;

/**
 * Boots the stand-in host with the module and the sample site of stubs/ for each test.
 */
public abstract class SampleSiteTestCase {

    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host(Paths.get("stubs/sample"));
    }

    @After
    public void stopHost() {
        host.close();
    }
}
