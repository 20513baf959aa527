/*
 * Signals a failed self test. Its scope says whether the input data, the output data or all data
 * are at fault; the one-argument constructor leaves it at ALL_SCOPES.
 */
package veltetro;

public class SelfTestException extends Exception {

	public static final int ALL_SCOPES = 0;
	public static final int INPUT_SCOPE = 1;
	public static final int OUTPUT_SCOPE = 2;

	private int scope = ALL_SCOPES;

        public int getScope() {
                return scope;
        }

        public SelfTestException(String message) {
                super(message);
        }

        public SelfTestException(String message, int scope) {
                super(message);
		this.scope = scope;
        }
}
