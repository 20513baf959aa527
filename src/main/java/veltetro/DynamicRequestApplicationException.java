package veltetro;

/**
 * The server raised a user exception declared by the operation; its values are in the matching
 * exception parameter of the request.
 */
public class DynamicRequestApplicationException extends DynamicRequestException {

        /**
         * Caught separately, the declared exception's values can be read from the request.
         */
        public DynamicRequestApplicationException(String message) {
                super(message);
        }
}
