/*
 * Holds a CORBA object reference as its stringified IOR text and uses the ORB to convert between
 * that text and a live reference when filling or reading an Any or a stream. selfTest checks the
 * text before use and reports a failure with input scope.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class ObjectParameter extends Parameter {

        static final ObjectParameter dummy = new ObjectParameter("", "");

	public void selfTest() throws SelfTestException {
		String value = (String)getValue();
		// trim drops surrounding spaces first, so " IOR:..." passes, while an empty value or any
		// other prefix fails.
		if ((value.trim().length() < 1) || (value.trim().startsWith("IOR:") == false)) {
             	   	throw new SelfTestException("Invalid IOR string \"" + value + "\" for ObjectParameter named \"" + getName() + "\". ",SelfTestException.INPUT_SCOPE);
		} 
	}

        ObjectParameter(String name, String value) {
		super(name, value);
        }

	ObjectParameter(ObjectParameter p) {
		this(new String(p.getName()), new String((String)p.getValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(orb.object_to_string(any.extract_Object()));
        }

        void initCORBAAny(ORB orb, Any any) {
                // string_to_object parses the stored text, so the value must be a valid
                // stringified reference by this point; the empty default from the prototype is
                // not.
                any.insert_Object(orb.string_to_object(((String)getValue())));
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_Object(orb.string_to_object(((String)getValue())));
        }

        void readCORBAValue(ORB orb, InputStream is) {
                // The received reference is turned back into text, so the stored value is always a
                // String.
                setValue(orb.object_to_string(is.read_Object()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_objref);
        }

        public void setValue(Object o) {
                // Only Strings are accepted; any other type throws ClassCastException.
                value = (String) o;
        }

        public String toString() {
                return "Object " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new ObjectParameter(this);
	}

}
