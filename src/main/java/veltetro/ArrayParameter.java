/*
 * Models a fixed-length IDL array whose elements are themselves Parameters, and moves it between
 * those elements and CORBA Anys. Element values are written to or read from a CDR stream one at a
 * time in index order. The Any form wraps an array TypeCode aliased under the stored repository ID
 * and type name. The element count is fixed by the current element array, so reading a value back
 * requires that array to already have the right length and element kinds.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The array parameter is the implementation class for array of general CORBA 
 * type parameters.
 * 
 * Values in the array are accessed through getValue(int index) and
 * setValue(int index, Parameter parameter).
 */
public class ArrayParameter extends ContainerParameter
{
    /**
     * Shared empty instance handed out by getDummy.
     */
    static final transient ArrayParameter dummy = new ArrayParameter("","","",new Parameter[0]);

    public void selfTest()
    throws SelfTestException
    {
        try
        {
            super.selfTest();
        }
        catch (SelfTestException e)
        {
            // Rewraps a container check failure so the message names the array type.
            throw new SelfTestException
                ("Invalid array type parameter (" + e.getMessage() + ")");
        }
    }

    public ArrayParameter() {
        super("",new Parameter[0]);
        setRepositoryID("");
        setTypeName("");
    }

    public ArrayParameter(ArrayParameter ap) {
        this(new String(ap.getName()),
        new String(ap.getRepositoryID()),
        new String(ap.getTypeName()),
        new Parameter[0]);
        // Each element is cloned, so edits to the copy's elements leave the source's elements
        // unchanged.
        Parameter[] elements = (Parameter[]) ap.getValue();
        Parameter[] copy = new Parameter[elements.length];
        for(int i = 0;i < copy.length;i++) {
            copy[i] = elements[i].cloneParameter();
        }
        setValue(copy);
    }

    ArrayParameter(String name,String id,String type_name,Parameter[] value)  {
        super(name,value);
        setRepositoryID(id);
        setTypeName(type_name);
    }

    // construct an array from a TypeCode at run time for dynamic invocation support
    ArrayParameter(String name,String id,String type_name,TypeCode tc)
        throws InspectionException {
        this.setName(name);
        this.setRepositoryID(id);
        this.setTypeName(type_name);
        Parameter[] new_value = null;
        try {
            // length() raises BadKind unless tc is an array, sequence or string kind, so an alias
            // TypeCode must be unwrapped before it is passed here. For example, a long[3] TypeCode
            // yields three unnamed long elements built from content_type.
            new_value = new Parameter[tc.length()];
            for(int i = 0;i < new_value.length;i++) {
                new_value[i] = Parameter.create(tc.content_type(),"");
            }
        }
        catch (org.omg.CORBA.TypeCodePackage.BadKind ex) {
            throw new InspectionException
                ("Error while creating array from TypeCode: " + ex.toString());
        }
        this.setValue(new_value);
    }



    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        int length = getLength();
        for(int i = 0;i < length;i++) {
            getValue(i).writeCORBAValue(orb,output_stream);
        }
    }


    void readCORBAValue(ORB orb, InputStream input_stream)
        throws DynamicRequestSystemException {
            // Reads exactly as many values as there are current elements, each into its existing
            // Parameter.
            int length = getLength();
            for(int i = 0;i < length;i++) {
                getValue(i).readCORBAValue(orb,input_stream);
            }
        }

    void setCORBAValue(ORB orb, Any any)
        throws DynamicRequestSystemException {
            readCORBAValue(orb, any.create_input_stream());
        }


    void initCORBAAny(ORB orb, Any any)  {
        OutputStream out = any.create_output_stream();
        // Elements go out back to back with no length prefix, which is the CDR layout of an IDL
        // array. Reading them back under the array TypeCode therefore fills the Any correctly.
        writeCORBAValue(orb,out);


        // Read the marshalled elements back into the any with the array's TypeCode.
        any.read_value(out.create_input_stream(),getCORBATypeCode(orb));
    }

    TypeCode getCORBATypeCode(ORB orb)  {
        // The element TypeCode is taken from the first element.
        TypeCode element_tc = getValue(0).getCORBATypeCode(orb);
        // Three long elements with type name "Triple" give an alias named "Triple" over an array
        // of long of length 3. This is the TypeCode initCORBAAny reads the stream against, and all
        // elements are assumed to share element 0's kind.
        TypeCode tc = orb.create_array_tc(getLength(),element_tc);
        return orb.create_alias_tc(getRepositoryID(), getTypeName(),tc);
    }


    public void setValue(Object value) {
        if(value instanceof Parameter[]) {
            this.value = value;
            return;
        }
        // OTHERWISE we assume that we are dealing with an array parameter and we 
        // copy all of the values in
        ArrayParameter ap = (ArrayParameter)value;
        // Any non-array value is cast to ArrayParameter, and its type identity, elements and name
        // are adopted. Unlike the copy constructor, no element is cloned here.
        setRepositoryID(ap.getRepositoryID());
        setTypeName(ap.getTypeName());
        setValue(ap.getValue());
        setName(ap.getName());            
    }

    public String toString() {
        return "array " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    public String dump() {
        int length = getLength();
        String elem = "<undefined>";
        // With no elements, the element type is shown as "<undefined>".
        if (getLength() > 0)
        {
            elem = getValue(0).toString();
        }
        String str = new String
                (
                    "Repository ID = " + getRepositoryID() + "\n" +
                    "Array Type Name = " + getTypeName() + "\n" +
                    "Array Instance Name = " + getName() + "\n" +
                    "Element Type = " + elem + "\n" +
                    "Array Length = " + getLength() + "\n" +
                    "array " + getName() +  "=" + "\n"
                );

        for(int i = 0;i < length;i++) {
            str += "[" + i + "]=" + getValue(i).dump() + "\n";
        }
        return str;
    }

    Parameter cloneParameter() {
        return new ArrayParameter(this);
    }
}
