package evneria.ds02;

/**
 * Raised when a plugin jar cannot be loaded as a module.
 */
public class PluginException extends Exception
{
    public PluginException(String message) {
        super(message);
    }

    /**
     * The cause keeps the underlying exception, available through getCause.
     */
    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
