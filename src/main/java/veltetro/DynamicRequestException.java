package veltetro;

/**
 * A DynamicRequest could not be located, inspected or invoked.
 */
public class DynamicRequestException extends Exception {

        /**
         * Base of both invoke outcomes; inspect's failures derive from it too.
         */
        public DynamicRequestException(String message) {
                super(message);
        }
}
