package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The sequence parameter holds the elements of an IDL sequence; unlike an array its length
 * travels with the value, so a read may change the number of elements.
 */
public class SequenceParameter extends ContainerParameter
{
    /**
     * Built from no elements, so it has no prototype and cannot read a value.
     */
    static final transient SequenceParameter dummy = new SequenceParameter("","","",new Parameter[0]);

    /**
     * Prototype of the elements, cloned for each element read. It is null for a sequence built
     * from no elements, which then has no element type.
     */
    private Parameter element;

    /** The bound of the sequence, 0 when unbounded. */
    private int bound;

    SequenceParameter(String name,String id,String type_name,Parameter[] value)  {
        super(name,value);
        setRepositoryID(id);
        setTypeName(type_name);
        // The prototype is a clone, so later changes to value[0] do not reach it. An empty array
        // leaves no prototype.
        if (value.length > 0) {
            element = value[0].cloneParameter();
        }
    }

    // construct a sequence from a TypeCode at run time for dynamic invocation support
    SequenceParameter(String name,String id,String type_name,TypeCode tc)
        throws InspectionException {
        this.setName(name);
        this.setRepositoryID(id);
        this.setTypeName(type_name);
        Parameter[] new_value = null;
        try {
            // As for an array, the TypeCode's length gives the initial elements: the bound of a
            // bounded sequence, none for an unbounded one.
            bound = tc.length();
            // The prototype is made even when the bound is 0, so an unbounded sequence can still
            // be read.
            element = Parameter.create(tc.content_type(),"");
            // A bound of 3 gives three default elements; an unbounded sequence starts empty.
            new_value = new Parameter[bound];
            for(int i = 0;i < new_value.length;i++) {
                new_value[i] = Parameter.create(tc.content_type(),"");
            }
        }
        catch (BadKind ex) {
            throw new InspectionException
                ("Error while creating sequence from TypeCode: " + ex.toString());
        }
        this.setValue(new_value);
    }

    /** Deep copy: each element is cloned through cloneParameter. */
    SequenceParameter(SequenceParameter sp) {
        this(new String(sp.getName()),
        new String(sp.getRepositoryID()),
        new String(sp.getTypeName()),
        StructParameter.cloneMembers((Parameter[]) sp.getValue()));
        // The prototype is shared, not cloned: reads only clone it and never write into it.
        element = sp.element;
        bound = sp.bound;
    }

    /** The length as an unsigned long, then the elements. */
    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        int length = getLength();
        // The reader takes this count back first, so it must equal the number of elements written.
        output_stream.write_ulong(length);
        for(int i = 0;i < length;i++) {
            getValue(i).writeCORBAValue(orb,output_stream);
        }
    }

    /** Replaces the elements with as many copies of the prototype as the stream's length says. */
    void readCORBAValue(ORB orb, InputStream input_stream)
        throws DynamicRequestSystemException {
        if (element == null) {
            throw new DynamicRequestSystemException("No element type for sequence " + getName() + ".");
        }
        // The element count comes from the stream: a sequence of 3 read from a stream saying 5
        // ends up with 5 new elements.
        Parameter[] new_value = new Parameter[input_stream.read_ulong()];
        for(int i = 0;i < new_value.length;i++) {
            new_value[i] = element.cloneParameter();
            new_value[i].readCORBAValue(orb,input_stream);
        }
        // The old element objects are dropped, so anything holding them no longer sees this
        // sequence's values.
        setValue(new_value);
    }

    void setCORBAValue(ORB orb, Any any)
        throws DynamicRequestSystemException {
        readCORBAValue(orb, any.create_input_stream());
    }

    void initCORBAAny(ORB orb, Any any)  {
        OutputStream out = any.create_output_stream();
        writeCORBAValue(orb,out);
        // The Any is filled by writing the value out and reading it back with this TypeCode, so
        // both must describe the same elements.
        any.read_value(out.create_input_stream(),getCORBATypeCode(orb));
    }

    /** A sequence TypeCode of the prototype's type, in an alias carrying the id and type name. */
    TypeCode getCORBATypeCode(ORB orb)  {
        // Needs a prototype. A bound of 0 gives an unbounded sequence TypeCode.
        TypeCode tc = orb.create_sequence_tc(bound,element.getCORBATypeCode(orb));
        // The alias carries the repository id and type name, which a bare sequence TypeCode has
        // none of.
        return orb.create_alias_tc(getRepositoryID(), getTypeName(),tc);
    }

    /** The value must be a Parameter[]; it is stored as given. */
    public void setValue(Object value) {
        this.value = (Parameter[])value;
    }

    public String toString() {
        return "sequence " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    Parameter cloneParameter() {
        return new SequenceParameter(this);
    }
}
