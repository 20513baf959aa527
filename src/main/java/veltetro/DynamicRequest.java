package veltetro;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.UserException;

/**
 * The DynamicRequest bean calls the operation named MethodName on the server its ServerLocator
 * finds, through the dynamic invocation interface. The operation's signature is read from the
 * Interface Repository into argument, return and exception parameters, whose values are edited
 * in the TreeDynamicRequestCustomizer and updated by each invocation.
 */
public class DynamicRequest implements Serializable {

    /**
     * Starts empty; selfTest rejects empty or blank names.
     */
    private String methodName = "";
    /**
     * A new bean starts with this locator, so it needs no setup before use.
     */
    private ServerLocator serverLocator = new UrlIorServerLocator();

    // The inspected signature; all null until inspect has run for the current method name.
    private ArgumentParameter[] arguments;
    private Parameter returnParameter;
    private ExceptionParameter[] exceptions;

    public DynamicRequest() {
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * A new name drops the parameters of the previous operation; they are inspected again
     * before the next invocation.
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
        arguments = null;
        returnParameter = null;
        exceptions = null;
    }

    public ServerLocator getServerLocator() {
        return serverLocator;
    }

    public void setServerLocator(ServerLocator serverLocator) {
        this.serverLocator = serverLocator;
    }

    ArgumentParameter[] getArguments() {
        return arguments;
    }

    Parameter getReturnParameter() {
        return returnParameter;
    }

    ExceptionParameter[] getExceptions() {
        return exceptions;
    }

    /**
     * Checks the method name, the locator and, once inspected, the arguments and the types of
     * the return value and exceptions.
     */
    public void selfTest() throws SelfTestException {
        // Blank names such as "   " also fail.
        if (methodName == null || methodName.trim().length() < 1) {
            throw new SelfTestException("Invalid method name in DynamicRequest: \"" + methodName + "\".");
        }
        if (serverLocator == null) {
            throw new SelfTestException("DynamicRequest has no server locator.");
        }
        serverLocator.selfTest();
        // Before the first inspection only the name and the locator are checked.
        if (arguments == null) {
            return;
        }
        for (int i = 0; i < arguments.length; i++) {
            arguments[i].selfTest();
        }
        // A null return parameter means Parameter.create could not map the result type.
        if (returnParameter == null) {
            throw new SelfTestException("The return type of \"" + methodName + "\" is not supported.");
        }
        for (int i = 0; i < exceptions.length; i++) {
            // A null entry means the exception's type could not be mapped.
            if (exceptions[i] == null) {
                throw new SelfTestException("An exception of \"" + methodName + "\" is not supported.");
            }
        }
    }

    /**
     * Locates the server and reads the operation named MethodName from its interface in the
     * Interface Repository: one argument per parameter with its direction, the return value and
     * the exceptions, each holding a default value.
     */
    void inspect() throws DynamicRequestException {
        // Null means no operation matched. If several match, the last one wins.
        OperationDescription operation = null;
        try {
            serverLocator.initialize();
            // The locator must be initialized first, or there is no server to ask.
            InterfaceDef interfaceDef = serverLocator.getServer()._get_interface();
            if (interfaceDef == null) {
                throw new InspectionException("The server's interface is not in the Interface Repository.");
            }
            OperationDescription[] operations = interfaceDef.describe_interface().operations;
            for (int i = 0; i < operations.length; i++) {
                if (operations[i].name.equals(methodName)) {
                    operation = operations[i];
                }
            }
        } catch (SystemException e) {
            // A CORBA system exception from any lookup step becomes an inspection failure.
            throw new InspectionException("Could not locate the server or read its interface: " + e);
        }
        if (operation == null) {
            throw new InspectionException("The server's interface has no operation \"" + methodName + "\".");
        }

        // Built in local arrays first; if a step throws, the bean's inspection state stays
        // unchanged.
        ArgumentParameter[] newArguments = new ArgumentParameter[operation.parameters.length];
        for (int i = 0; i < newArguments.length; i++) {
            ParameterDescription pd = operation.parameters[i];
            Flag flag;
            // Any mode other than in or out is treated as inout.
            if (pd.mode.value() == ParameterMode._PARAM_IN) {
                flag = new InFlag();
            } else if (pd.mode.value() == ParameterMode._PARAM_OUT) {
                flag = new OutFlag();
            } else {
                flag = new InOutFlag();
            }
            newArguments[i] = ArgumentParameter.create(flag, Parameter.create(pd.type, pd.name));
        }
        ExceptionParameter[] newExceptions = new ExceptionParameter[operation.exceptions.length];
        for (int i = 0; i < newExceptions.length; i++) {
            newExceptions[i] = (ExceptionParameter) Parameter.create(operation.exceptions[i].type, operation.exceptions[i].name);
        }
        // The return value has no name, so it gets an empty one.
        returnParameter = Parameter.create(operation.result, "");
        arguments = newArguments;
        exceptions = newExceptions;
    }

    /**
     * Sends the operation with the current argument values and waits for the reply. The out and
     * inout arguments and the return value are then set from the reply. A user exception sets
     * the values of its exception parameter and throws DynamicRequestApplicationException; any
     * other failure throws DynamicRequestSystemException.
     */
    public void invoke() throws DynamicRequestException {
        try {
            // The first call inspects, which also locates the server. Later calls only locate the
            // server again if it has gone.
            if (arguments == null) {
                inspect();
            } else if (serverLocator.getServer() == null) {
                serverLocator.initialize();
            }
            ORB orb = serverLocator.getOrb();
            Request request = serverLocator.getServer()._request(methodName);
            // Out only values are not sent, but their Any needs the TypeCode to read the reply.
            Any[] values = new Any[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                // Arguments are added in parameter order, because the request matches them by
                // position.
                values[i] = arguments[i].addToRequestArguments(request);
                if (arguments[i].hasInputValue()) {
                    arguments[i].initCORBAAny(orb, values[i]);
                } else {
                    values[i].type(arguments[i].getCORBATypeCode(orb));
                }
            }
            // The reply is decoded with the return TypeCode, so it must be set before invoke.
            request.set_return_type(returnParameter.getCORBATypeCode(orb));
            for (int i = 0; i < exceptions.length; i++) {
                // Undeclared user exceptions cannot be decoded, so each declared one is
                // registered.
                request.exceptions().add(exceptions[i].getCORBATypeCode(orb));
            }

            request.invoke();

            // The request keeps the exception it ended with rather than throwing it.
            Exception e = request.env().exception();
            // A user exception whose id matches no declared exception falls through to the system
            // failure below.
            if (e instanceof UnknownUserException) {
                Any except = ((UnknownUserException) e).except;
                String id = except.type().id();
                for (int i = 0; i < exceptions.length; i++) {
                    if (exceptions[i].getRepositoryID().equals(id)) {
                        exceptions[i].setCORBAValue(orb, except);
                        throw new DynamicRequestApplicationException("The server raised the exception " + id + ".");
                    }
                }
            }
            // Any other kept exception also fails the call, and then no values are updated.
            if (e != null) {
                throw new DynamicRequestSystemException("The request failed: " + e);
            }
            // Results are copied back only after a clean reply. In-only arguments are left as they
            // are.
            for (int i = 0; i < arguments.length; i++) {
                if (arguments[i].hasReturnValue()) {
                    arguments[i].setCORBAValue(orb, values[i]);
                }
            }
            returnParameter.setCORBAValue(orb, request.return_value());
        } catch (SystemException e) {
            // Covers system exceptions from every step, including locating the server.
            throw new DynamicRequestSystemException("The request failed: " + e);
        } catch (UserException e) {
            // A user exception thrown by the request calls is also reported as a system failure.
            throw new DynamicRequestSystemException("The request failed: " + e);
        }
    }
}
