/*
 * Holds a CORBA long, which is 32 bits, as a java.lang.Integer and moves it between that object
 * and CORBA Any values or streams. It has the same prototype, copy and customizer-panel structure
 * as the long long variant.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class LongParameter extends Parameter {

        static final LongParameter dummy = new LongParameter("", new Integer(0));

        LongParameter(String name, Integer value) {
		super(name, value);
        }

	LongParameter(LongParameter lp) {
		// New String and Integer objects keep the copy independent of the original's wrappers.
		this(new String(lp.getName()), new Integer(((Integer)lp.getValue()).intValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Integer(any.extract_long()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_long(((Integer)getValue()).intValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_long(((Integer)getValue()).intValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Integer(is.read_long()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_long);
        }

        public void setValue(Object o) {
		if (o instanceof Integer) {
			value = o;
		} else {
			try {
				// Integer.decode accepts decimal, hex and octal forms: "0x1F" gives 31 and "010"
				// gives 8. A bad string is printed and the value stays as it was.
				setValue(Integer.decode((String)o));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
        }

        public String toString() {
                return "long " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}
	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new LongParameter(this);
	}

}
