package veltetro;

/**
 * The server locator could not find the server.
 */
public class ServerLocationException extends DynamicRequestException {

        /**
         * Thrown by ServerLocator.initialize when the server cannot be found.
         */
        public ServerLocationException(String message) {
                super(message);
        }
}
