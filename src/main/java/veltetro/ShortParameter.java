/*
 * Keeps a CORBA short parameter as a Short and moves it to and from an Any, a CDR stream and a
 * text editor panel. New values arrive either as a Short or as text from that panel.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class ShortParameter extends Parameter {

        /**
         * Shared prototype returned by getDummy; CORBA short is 16 bits, so it is held as a Short.
         */
        static final ShortParameter dummy = new ShortParameter("", new Short((short)0));

        ShortParameter(String name, Short value) {
		super(name, value);
        }

	/**
	 * The copy gets its own name and Short, so changing the clone's value leaves p unchanged.
	 */
	ShortParameter(ShortParameter p) {
		this(new String(p.getName()), new Short(((Short)p.getValue()).shortValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Short(any.extract_short()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_short(((Short)getValue()).shortValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_short(((Short)getValue()).shortValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Short(is.read_short()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_short);
        }

        /**
         * Text that does not parse is printed and leaves the value unchanged.
         */
        public void setValue(Object o) {
		// Any other object is cast to String, so a non-text value throws ClassCastException.
		// Short.decode also accepts hex, such as "0x1F" giving 31. Text outside -32768..32767,
		// such as "40000", throws NumberFormatException, which is caught below.
		if (o instanceof Short) {
			value = o;
		} else {
			try {
				setValue(Short.decode((String)o));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
        }

        public String toString() {
                return "short " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	/**
	 * The panel shows the value as text, and applying an edit sends that text back through
	 * setValue for parsing.
	 */
	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new ShortParameter(this);
	}

}
