/*
 * Holds a Boolean value for dynamic requests and converts it to and from a CORBA Any, a CDR stream
 * and a true/false choice panel.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class BooleanParameter extends Parameter {

    /**
     * Shared instance returned by getDummy, initialised to false.
     */
    static final BooleanParameter dummy = new BooleanParameter("",new Boolean(false));


    BooleanParameter(String name, Boolean value) {
        super(name,value);
    }

    BooleanParameter(BooleanParameter bp) {
        // Copies into fresh String and Boolean objects rather than reusing the source's objects.
        this(new String(bp.getName()),new Boolean(((Boolean)bp.getValue()).booleanValue()));
    }


    void setCORBAValue(ORB orb, Any any) {
        this.setValue(new Boolean(any.extract_boolean()));
    }

    void initCORBAAny(ORB orb, Any any)  {
        any.insert_boolean(((Boolean)getValue()).booleanValue());
    }



    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        output_stream.write_boolean(((Boolean)getValue()).booleanValue());
    }

    void readCORBAValue(ORB orb, InputStream input_stream) {
        this.setValue(new Boolean(input_stream.read_boolean()));
    }

    TypeCode getCORBATypeCode(ORB orb)  {
        return orb.get_primitive_tc(TCKind.tk_boolean);
    }


    /**
     * Non-Boolean input is cast to String and parsed with Boolean.valueOf, so only "true" in any
     * letter case gives true. "yes" or null give false.
     */
    public void setValue(Object value) {
        if(value instanceof Boolean) {
            this.value = value;
            return;
        }
        this.setValue(Boolean.valueOf((String)value));
    }

    public String toString() {
        return "boolean " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    /**
     * Offers both choices and preselects the one equal to the current value.
     */
    ParameterValueCustomizerPanel getValueCustomizerPanel() {
        Boolean trueval = new Boolean(true);
        Boolean falseval = new Boolean(false);
        Boolean values[] = {trueval,falseval};

        return new EnumParameterValueCustomizerPanel(values,((Boolean)getValue()).booleanValue() ? trueval : falseval);
    }

    Parameter cloneParameter() {
        return new BooleanParameter(this);
    }
}
