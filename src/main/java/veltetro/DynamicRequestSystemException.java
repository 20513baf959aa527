package veltetro;

/**
 * The request failed for any reason other than a declared user exception.
 */
public class DynamicRequestSystemException extends DynamicRequestException {

        /**
         * Covers undeclared user exceptions as well.
         */
        public DynamicRequestSystemException(String message) {
                super(message);
        }
}
