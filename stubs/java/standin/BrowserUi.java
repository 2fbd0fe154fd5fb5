// Stand-in host service (stubs/): the browser, saving the resources the UI opens into a folder.
package standin;

import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * A UI whose page saves an opened {@link StreamResource} into the download folder under the
 * resource's file name, as a browser saves an attachment.
 */
public class BrowserUi extends UI {

    private final Path downloadFolder;
    private final Page page = new Page(this, getState(false).pageState) {
        @Override
        public void open(Resource resource, String windowName, boolean tryToOpenAsPopup) {
            StreamResource streamResource = (StreamResource) resource;
            lastDownload = downloadFolder.resolve(streamResource.getFilename());
            try (InputStream in = streamResource.getStreamSource().getStream()) {
                Files.createDirectories(downloadFolder);
                Files.copy(in, lastDownload, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("Browser saved " + lastDownload);
        }
    };
    private Path lastDownload;

    public BrowserUi(Path downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public Path getLastDownload() {
        return lastDownload;
    }

    @Override
    public Page getPage() {
        return page;
    }

    @Override
    protected void init(VaadinRequest request) {
    }
}
