/*
 * Holds a CORBA octet as a java.lang.Byte and moves it between that object and CORBA Any values or
 * streams, with the same prototype, copy and panel structure as the other primitive parameters.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class OctetParameter extends Parameter {

        static final OctetParameter dummy = new OctetParameter("", new Byte((byte)0));

        OctetParameter(String name, Byte value) {
		super(name, value);
        }

	OctetParameter(OctetParameter p) {
		// The copy gets new String and Byte objects of its own.
		this(new String(p.getName()), new Byte((((Byte)p.getValue()).byteValue())));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Byte(any.extract_octet()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_octet(((Byte)getValue()).byteValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_octet(((Byte)getValue()).byteValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Byte(is.read_octet()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_octet);
        }

        public void setValue(Object o) {
		if (o instanceof Byte) {
			value = o;
		} else {
			// new Byte(String) parses signed decimal in the range -128 to 127, so "200" throws
			// NumberFormatException; it is not caught here and reaches the caller.
			setValue(new Byte((String)o));
		}
        }

        public String toString() {
                return "octet " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new OctetParameter(this);
	}

}
