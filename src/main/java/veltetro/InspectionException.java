package veltetro;

/**
 * The operation's signature could not be read or holds a type no parameter class models.
 */
public class InspectionException extends DynamicRequestException {

        /**
         * Thrown while building parameters from a TypeCode, as in createMembers.
         */
        public InspectionException(String message) {
                super(message);
        }
}
