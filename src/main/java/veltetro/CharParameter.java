/*
 * Holds a Character value for dynamic requests and converts it to and from a CORBA Any, a CDR
 * stream and a text editor panel.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class CharParameter extends Parameter {


    /**
     * Shared instance returned by getDummy, holding a space.
     */
    static final CharParameter dummy = new CharParameter("",new Character(' '));

    CharParameter(String name, Character value) {
        super(name,value);
    }

    CharParameter(CharParameter cparam) {
        // Copies into fresh String and Character objects, so the clone shares neither with the
        // source.
        this(new String(cparam.getName()),new Character(((Character)cparam.getValue()).charValue()));
    }


    void setCORBAValue(ORB orb, Any any) {
        this.setValue(new Character(any.extract_char()));
    }

    void initCORBAAny(ORB orb, Any any)  {
        any.insert_char(((Character)getValue()).charValue());
    }



    void writeCORBAValue(ORB orb, OutputStream output_stream) {
        // write_char carries a single IDL char, matching the tk_char TypeCode reported below.
        output_stream.write_char(((Character)getValue()).charValue());
    }

    void readCORBAValue(ORB orb, InputStream input_stream) {
        this.setValue(new Character(input_stream.read_char()));
    }

    TypeCode getCORBATypeCode(ORB orb)  {
        return orb.get_primitive_tc(TCKind.tk_char);
    }


/* Set the parameter's value from a Java object. */
    public void setValue(Object value)
    {
        // A String is reduced to its first character, so "xyz" stores 'x'. An empty string throws
        // StringIndexOutOfBoundsException, and any other non-Character type throws
        // ClassCastException.
        if(value instanceof Character) {
            this.value = value;
            return;
        }
        this.setValue(new Character(((String)value).charAt(0)));
    }

    public String toString() {
        return "char " + this.getName();
    }

    Parameter getDummy() {
        return dummy;
    }

    ParameterValueCustomizerPanel getValueCustomizerPanel() {
        return new StringParameterValueCustomizerPanel(getValue());
    }

    Parameter cloneParameter() {
        return new CharParameter(this);
    }

}
