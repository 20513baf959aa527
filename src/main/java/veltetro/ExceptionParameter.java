package veltetro;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * An IDL user exception an operation may raise: a struct whose value starts with its repository
 * id. Its name is the exception's name; Parameter.create names it by the repository id.
 */
public class ExceptionParameter extends StructParameter
{
    /**
     * The shared prototype for getDummy, with no members.
     */
    static final transient ExceptionParameter dummy = new ExceptionParameter("","",new Parameter[0]);

    ExceptionParameter(String name,String repId,Parameter[] value) {
        // The name also serves as the type name here.
        super(name,repId,name,value);
    }

    // construct an exception from a TypeCode at run time for dynamic invocation support
    ExceptionParameter(String id,String type_name,TypeCode tc)
        throws InspectionException {
        // The repository id also serves as the name, so declared exceptions are matched by id.
        super(id,id,type_name,createMembers(tc));
    }

    /**
     * The members are cloned, so editing the copy leaves this exception alone.
     */
    ExceptionParameter(ExceptionParameter ep) {
        super(new String(ep.getName()),
        new String(ep.getRepositoryID()),
        new String(ep.getTypeName()),
        cloneMembers((Parameter[]) ep.getValue()));
    }

    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        // The repository id precedes the members in an exception's CDR form.
        output_stream.write_string(getRepositoryID());
        super.writeCORBAValue(orb,output_stream);
    }

    /** The repository id ahead of the members is read and skipped. */
    void readCORBAValue(ORB orb, InputStream input_stream)
        throws DynamicRequestSystemException {
        // The order must mirror writeCORBAValue: the id first, then the members.
        input_stream.read_string();
        super.readCORBAValue(orb,input_stream);
    }

    TypeCode getCORBATypeCode(ORB orb)  {
        return orb.create_exception_tc(getRepositoryID(), getTypeName(), getCORBAMembers(orb));
    }

    public String toString() {
        return "exception " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    Parameter cloneParameter() {
        return new ExceptionParameter(this);
    }
}
