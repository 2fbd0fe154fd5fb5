package info.magnolia.translation.io;

import java.io.IOException;

/**
 * Exception indicating an uploaded file is not in the expected format.
 *
 */
public class IllegalFormatException extends IOException {

    private static final long serialVersionUID = 1L;

    public IllegalFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalFormatException(String message) {
        super(message);
    }

}
