package ink.qingli.qinglireader.api.exception;

/**
 * Thrown by the response converter when the envelope's status is nonzero. The message is the
 * server's message, which the Actions hand to their listeners through Throwable.getMessage().
 */
public class ApiException extends RuntimeException {
    private final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
