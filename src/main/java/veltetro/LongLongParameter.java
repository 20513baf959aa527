/*
 * Holds a CORBA long long, a 64-bit integer, as a java.lang.Long and moves it between that object
 * and CORBA Any values or input and output streams. getDummy returns the static dummy prototype,
 * and cloneParameter is built on the copy constructor.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class LongLongParameter extends Parameter {

        /**
         * Shared prototype with an empty name and value 0, returned by getDummy.
         */
        static final LongLongParameter dummy = new LongLongParameter("", new Long(0));

        LongLongParameter(String name, Long value) {
		super(name, value);
        }

	LongLongParameter(LongLongParameter lp) {
		// Builds a new String and a new Long, so the copy shares no wrapper instances with the
		// original.
		this(new String(lp.getName()), new Long(((Long)lp.getValue()).longValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Long(any.extract_longlong()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_longlong(((Long)getValue()).longValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_longlong(((Long)getValue()).longValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Long(is.read_longlong()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_longlong);
        }

        /**
         * A non-Long argument is cast to String and parsed: "42" becomes 42L and re-enters
         * setValue as a Long. A malformed string only prints its trace and leaves the previous
         * value; any other type throws ClassCastException.
         */
        public void setValue(Object o) {
		if (o instanceof Long) {
			value = o;
		} else {
			try {
				setValue(Long.valueOf((String)o));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
        }

        public String toString() {
                return "long long " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new LongLongParameter(this);
	}

}
