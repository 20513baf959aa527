package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * An IDL struct: its members are the named parameters of the value, in declaration order.
 */
public class StructParameter extends ContainerParameter
{
    /**
     * Shared prototype with no members.
     */
    static final transient StructParameter dummy = new StructParameter("","","",new Parameter[0]);

    StructParameter(String name,String id,String type_name,Parameter[] value)  {
        super(name,value);
        setRepositoryID(id);
        setTypeName(type_name);
    }

    // construct a struct from a TypeCode at run time for dynamic invocation support
    StructParameter(String name,String id,String type_name,TypeCode tc)
        throws InspectionException {
        // createMembers is static because it must run before this() hands the members to the
        // superclass.
        this(name,id,type_name,createMembers(tc));
    }

    /** Deep copy: each member is cloned through cloneParameter. */
    StructParameter(StructParameter sp) {
        this(new String(sp.getName()),
        new String(sp.getRepositoryID()),
        new String(sp.getTypeName()),
        cloneMembers((Parameter[]) sp.getValue()));
    }

    /**
     * One parameter per member of a struct or exception TypeCode, named as the member and holding
     * its default value.
     */
    static Parameter[] createMembers(TypeCode tc) throws InspectionException {
        try {
            // member_count throws BadKind for a TypeCode without members, and member_type or
            // member_name throw Bounds for an index out of range. Both become an
            // InspectionException.
            Parameter[] members = new Parameter[tc.member_count()];
            for(int i = 0;i < members.length;i++) {
                members[i] = Parameter.create(tc.member_type(i),tc.member_name(i));
            }
            return members;
        }
        catch (BadKind ex) {
            throw new InspectionException("Error while creating members from TypeCode: " + ex.toString());
        }
        catch (Bounds ex) {
            throw new InspectionException("Error while creating members from TypeCode: " + ex.toString());
        }
    }

    static Parameter[] cloneMembers(Parameter[] members) {
        // An empty array gives an empty copy.
        Parameter[] copy = new Parameter[members.length];
        for(int i = 0;i < copy.length;i++) {
            copy[i] = members[i].cloneParameter();
        }
        return copy;
    }

    /** Members are written back to back in declaration order. */
    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        // No count is written; the reader must already know the members and their order.
        for(int i = 0;i < getLength();i++) {
            getValue(i).writeCORBAValue(orb,output_stream);
        }
    }

    void readCORBAValue(ORB orb, InputStream input_stream)
        throws DynamicRequestSystemException {
        // Reads into the existing members, so their count, order and types come from when the
        // struct was built. Unlike a sequence, the member count never changes here.
        for(int i = 0;i < getLength();i++) {
            getValue(i).readCORBAValue(orb,input_stream);
        }
    }

    void setCORBAValue(ORB orb, Any any)
        throws DynamicRequestSystemException {
        readCORBAValue(orb, any.create_input_stream());
    }

    void initCORBAAny(ORB orb, Any any)  {
        OutputStream out = any.create_output_stream();
        writeCORBAValue(orb,out);
        // The Any is filled by writing the value out and reading it back with this TypeCode, so
        // both must list the same members in the same order.
        any.read_value(out.create_input_stream(),getCORBATypeCode(orb));
    }

    /** The members' names and TypeCodes, as a struct TypeCode. */
    TypeCode getCORBATypeCode(ORB orb)  {
        return orb.create_struct_tc(getRepositoryID(), getTypeName(), getCORBAMembers(orb));
    }

    StructMember[] getCORBAMembers(ORB orb) {
        StructMember[] members = new StructMember[getLength()];
        for(int i = 0;i < members.length;i++) {
            // The IDLType field is left null; each member's type is given only by its TypeCode.
            members[i] = new StructMember(getValue(i).getName(), getValue(i).getCORBATypeCode(orb), null);
        }
        return members;
    }

    /** The value must be a Parameter[]; it is stored as given. */
    public void setValue(Object value) {
        this.value = (Parameter[])value;
    }

    public String toString() {
        return "struct " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    Parameter cloneParameter() {
        return new StructParameter(this);
    }
}
