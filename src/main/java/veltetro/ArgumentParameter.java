package veltetro;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TypeCode;

/**
 * The argument parameter is a part of the DynamicRequest class.
 * <P>
 * Arguments are represented by the class ArgumentParameter because in
 * addition to the name and value of the parameter the ArgumentParameter
 * has the direction and mode.
 */
public class ArgumentParameter implements Serializable
{
// INVARIANTS:
//
//   1. flag = the parameter direction/mode for this parameter.
//   2. parameter = the design time model for this parameter.

    private Flag flag;
    private Parameter parameter;

    public Flag    getFlag()
    {
        return flag;
    }
    public void        setFlag(Flag value)
    {
        flag = value;
    }
    public Parameter    getParameter()
    {
        return parameter;
    }
    public void        setParameter(Parameter value)
    {
        this.parameter = value;
    }


    /**
     * The constructor is private, so instances are only created through this factory.
     */
    public static ArgumentParameter create(Flag flag, Parameter parameter) {
            return new ArgumentParameter(flag,parameter);
    }

    private ArgumentParameter(Flag flag, Parameter parameter)
    {
        this.flag = flag;
        this.parameter = parameter;
    }

    Any addToRequestArguments(Request r) {
        // The flag decides the argument direction. The argument is added to the request under the
        // parameter's name.
        return flag.addRequestArgument(r,parameter.getName());
    }


/* Check object consistency. */
    public void selfTest()
    throws SelfTestException
    {
        if (flag == null)
        {
            throw new SelfTestException("ArgumentParameter.flag member has null value.");
        }

        // The flag's own consistency is checked before the parameter is looked at.
        flag.selfTest();
    
        if (parameter == null)
        {
            throw new SelfTestException("ArgumentParameter.parameter member has null value.");
        }
        

        // Parameter failures are filtered by their scope and by whether this argument carries an
        // input value.
        try
        {
            parameter.selfTest();                   
        }
        catch (SelfTestException e)
        {
            if ((e.getScope() != SelfTestException.INPUT_SCOPE && e.getScope() != SelfTestException.ALL_SCOPES) ||
                (!flag.hasInputValue()))
            {
                // Only scope 0 and 1 failures on arguments that carry an
                // input value are reported. For an output only argument
                // the value does not matter here, e.g. an out only array
                // parameter with no elements is valid.
            }
            else
            {
                throw e;
            }      
        }
    }

    String dump() {
        return flag.toString() + " " + parameter.toString();
    }

    void initCORBAAny(ORB orb, Any any){
        parameter.initCORBAAny(orb,any);
    }

    void setCORBAValue(ORB orb, Any any) throws DynamicRequestSystemException {
        parameter.setCORBAValue(orb,any);
    }

    TypeCode getCORBATypeCode(ORB orb){
        return parameter.getCORBATypeCode(orb);
    }

    /**
     * @return boolean
     */
    boolean hasReturnValue() {
        return flag.hasReturnValue();
    }

    /**
     *@return boolean
     */
    boolean hasInputValue(){
        return flag.hasInputValue();
    }
    
    public String toString()
    {
        return flag.toString() + " " + parameter.toString();
    }
 
}
