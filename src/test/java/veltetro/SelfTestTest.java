/*
 * Checks which scope a SelfTestException reports when an argument or a request fails its
 * self-test. scopeOf maps a pass to -1 and a failure to the exception's scope, so each assertion
 * compares one number.
 */
package veltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SelfTestTest
{
    static int scopeOf(ArgumentParameter a)
    {
        try {
            a.selfTest();
            return -1;
        } catch (SelfTestException e) {
            return e.getScope();
        }
    }

    /** A parameter's failures count only for arguments that take input; a missing parameter always counts. */
    @Test
    public void reportsFailuresByScope()
    {
        // An object parameter with an empty IOR fails only where input is taken: as an in argument
        // it reports INPUT_SCOPE, and as an out argument it passes.
        Parameter noIor = Parameter.createObject("o", "");
        assertEquals(SelfTestException.INPUT_SCOPE, scopeOf(ArgumentParameter.create(new InFlag(), noIor)));
        assertEquals(-1, scopeOf(ArgumentParameter.create(new OutFlag(), noIor)));
        // This IOR passes despite its leading space.
        assertEquals(-1, scopeOf(ArgumentParameter.create(new InFlag(), Parameter.createObject("o", " IOR:00"))));
        // A null parameter fails in every scope, even for an out argument.
        assertEquals(SelfTestException.ALL_SCOPES, scopeOf(ArgumentParameter.create(new OutFlag(), null)));

        // Index 2 lies past the two members {"a", "b"}, so this enum fails as input.
        Parameter badEnum = Parameter.createEnum("e", new Integer(2), "IDL:E:1.0", "E", new String[] {"a", "b"});
        assertEquals(SelfTestException.INPUT_SCOPE, scopeOf(ArgumentParameter.create(new InFlag(), badEnum)));

        Parameter[] elements = {Parameter.createLong("", new Integer(1))};
        Parameter noId = Parameter.createArray("a", " ", "Longs", elements);
        // A repository ID of one space fails in all scopes, not just input, and so does an empty
        // type name on a sequence.
        assertEquals(SelfTestException.ALL_SCOPES, scopeOf(ArgumentParameter.create(new InFlag(), noId)));
        assertEquals(SelfTestException.ALL_SCOPES,
            scopeOf(ArgumentParameter.create(new InFlag(), Parameter.createSequence("s", "IDL:S:1.0", "", elements))));
        assertEquals(-1,
            scopeOf(ArgumentParameter.create(new InFlag(), Parameter.createStruct("t", "IDL:T:1.0", "T", elements))));
    }

    /** The request checks its locator's settings before anything is sent (its method name: CustomizerTest). */
    @Test
    public void requestReportsMissingSettings() throws SelfTestException
    {
        DynamicRequest request = new DynamicRequest();
        request.setMethodName("echo");
        // A URL locator given a file URL passes; an agent locator with port 0 then fails.
        request.setServerLocator(new UrlIorServerLocator("file:/tmp/server.ior"));
        request.selfTest();
        request.setServerLocator(new VisibrokerServerLocator("127.0.0.1", 0, "IDL:A:1.0", "a"));
        try {
            request.selfTest();
            fail("a locator without a port passed");
        } catch (SelfTestException expected) {
        }
    }
}
