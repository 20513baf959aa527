package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

class UnsignedShortParameter extends Parameter {

        /**
         * Shared prototype returned by getDummy; the unsigned 16 bits are held in a Short, so text is read in the range of a Short.
         */
        static final UnsignedShortParameter dummy = new UnsignedShortParameter("", new Short((short)0));

        UnsignedShortParameter(String name, Short value) {
		super(name, value);
        }

	UnsignedShortParameter(UnsignedShortParameter p) {
		this(new String(p.getName()), new Short(((Short)p.getValue()).shortValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Short(any.extract_ushort()));
        }

        void initCORBAAny(ORB orb, Any any) {
                any.insert_ushort(((Short)getValue()).shortValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_ushort(((Short)getValue()).shortValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Short(is.read_ushort()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_ushort);
        }

        /**
         * Text that does not parse is printed and leaves the value unchanged.
         */
        public void setValue(Object o) {
		if (o instanceof Short) {
			value = (Short) o;
		} else {
			try {
				setValue(Short.decode((String)o));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
        }

        public String toString() {
                return new StringBuffer("unsigned short ").append(getName()).toString();
        }

	Parameter getDummy() {
		return dummy;
	}

	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		return new StringParameterValueCustomizerPanel(getValue());
	}

	Parameter cloneParameter() {
		return new UnsignedShortParameter(this);
	}

}
