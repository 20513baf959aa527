/*
 * Holds a Double value for dynamic requests and converts it to and from a CORBA Any, a CDR stream
 * and a text editor panel.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class DoubleParameter extends Parameter {


    /**
     * Shared instance returned by getDummy, holding 0.0.
     */
    static final DoubleParameter dummy = new DoubleParameter("",new Double(0));

    DoubleParameter(String name, Double value) {
        super(name,value);
    }

    DoubleParameter(DoubleParameter dparam) {
        // Copies the value into a new Double, so the clone owns its own object.
        this(new String(dparam.getName()),new Double(((Double)dparam.getValue()).doubleValue()));
    }


    void setCORBAValue(ORB orb, Any any) {
        this.setValue(new Double(any.extract_double()));
    }

    void initCORBAAny(ORB orb, Any any)  {
        any.insert_double(((Double)getValue()).doubleValue());
    }



    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        output_stream.write_double(((Double)getValue()).doubleValue());
    }

    void readCORBAValue(ORB orb, InputStream input_stream) {
        this.setValue(new Double(input_stream.read_double()));
    }

    TypeCode getCORBATypeCode(ORB orb)  {
        return orb.get_primitive_tc(TCKind.tk_double);
    }


    /**
     * Text input is parsed with Double.valueOf, so "3.5" becomes 3.5. A malformed string such as
     * "abc" only prints a stack trace and leaves the previous value in place.
     */
    public void setValue(Object value) {
        if(value instanceof Double) {
            this.value = value;
            return;
        }
        // go through the string conversion stuff
        try
        {       
            this.setValue(Double.valueOf((String)value));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public String toString() {
        return "double " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    ParameterValueCustomizerPanel getValueCustomizerPanel() {
        return new StringParameterValueCustomizerPanel(getValue());
    }

    Parameter cloneParameter() {
        return new DoubleParameter(this);
    }

}
