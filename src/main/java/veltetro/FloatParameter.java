/*
 * Holds an IDL float argument or result as a Float and moves it between that value, an Any, CDR
 * streams and a text editing panel. The Any methods serve request arguments and replies, and the
 * stream methods serve values nested inside a struct or exception.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class FloatParameter extends Parameter {

        /**
         * Shared prototype returned by getDummy; CORBA float is 32 bits, so it is held as a Float.
         */
        static final FloatParameter dummy = new FloatParameter("", new Float(0));

        FloatParameter(String name, Float value) {
		super(name, value);
        }

	FloatParameter(FloatParameter p) {
		this(new String(p.getName()), new Float(((Float)p.getValue()).floatValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                // Reads the Any filled from the reply; under the CORBA mapping, extract_float
                // throws BAD_OPERATION when the Any does not hold a float.
                setValue(new Float(any.extract_float()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_float(((Float)getValue()).floatValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_float(((Float)getValue()).floatValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Float(is.read_float()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_float);
        }

        /**
         * Text that does not parse is printed and leaves the value unchanged.
         */
        public void setValue(Object o) {
		if (o instanceof Float) {
			value = o;
		} else {
			try {
				// Text such as "2.5" parses to a Float and re-enters setValue through the first
				// branch; any object that is neither a Float nor a String throws
				// ClassCastException here.
				setValue(Float.valueOf((String)o));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
        }

        public String toString() {
                return "float " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		// The float is edited as text.
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new FloatParameter(this);
	}

}
