/*
 * Moves a named unsigned short parameter between its Short value and CORBA. It fills and reads Any
 * values, writes and reads the value on portable streams, and gives the tk_ushort type code. The
 * unsigned 16 bits sit in a signed Short, so any value above 32767 shows as negative. A shared
 * dummy and a copying constructor back getDummy and cloneParameter.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A ShortParameter whose CORBA type is unsigned short: the unsigned 16 bits are held in a Short, so text is read in the range of a Short.
 */
class UnsignedShortParameter extends ShortParameter {

        /**
         * One shared instance with an empty name; getDummy hands out this same object on every
         * call.
         */
        static final UnsignedShortParameter dummy = new UnsignedShortParameter("", new Short((short)0));

        UnsignedShortParameter(String name, Short value) {
		super(name, value);
        }

	UnsignedShortParameter(UnsignedShortParameter p) {
		// Builds a new String and a new Short, so the copy shares no object with p; the cast needs
		// p to hold a Short.
		this(new String(p.getName()), new Short(((Short)p.getValue()).shortValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Short(any.extract_ushort()));
        }

        void initCORBAAny(ORB orb, Any any) {
                // The cast throws ClassCastException if the value was set to anything but a Short.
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

        public String toString() {
                return "unsigned short " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	Parameter cloneParameter() {
		return new UnsignedShortParameter(this);
	}

}
