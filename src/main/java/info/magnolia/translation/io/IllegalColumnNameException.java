package info.magnolia.translation.io;

/**
 * Exception indicating a column name does not exist or is not formatted in the expected way.
 *
 */
public class IllegalColumnNameException extends IllegalFormatException{
    /**
     * Keep this value fixed so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 5835893853702650976L;

    public IllegalColumnNameException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalColumnNameException(String message) {
        super(message);
    }

}
