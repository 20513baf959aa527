/*
 * Moves a named unsigned long parameter between its Integer value and CORBA. It fills and reads
 * Any values, writes and reads the value on portable streams, and gives the tk_ulong type code.
 * The unsigned 32 bits sit in a signed Integer, so any value above 2147483647 shows as negative. A
 * shared dummy and a copying constructor back getDummy and cloneParameter.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A LongParameter whose CORBA type is unsigned long: the unsigned 32 bits are held in an Integer, so text is read in the range of an Integer.
 */
class UnsignedLongParameter extends LongParameter {

        /**
         * One shared instance with an empty name; getDummy hands out this same object on every
         * call.
         */
        static final UnsignedLongParameter dummy = new UnsignedLongParameter("", new Integer(0));

        UnsignedLongParameter(String name, Integer value) {
		super(name, value);
        }

	UnsignedLongParameter(UnsignedLongParameter p) {
		// Builds a new String and a new Integer, so the copy shares no object with p; the cast
		// needs p to hold an Integer.
		this(new String(p.getName()), new Integer(((Integer)p.getValue()).intValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                setValue(new Integer(any.extract_ulong()));
        }

        void initCORBAAny(ORB orb, Any any) {
                // The cast throws ClassCastException if the value was set to anything but an
                // Integer.
                any.insert_ulong(((Integer)getValue()).intValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_ulong(((Integer)getValue()).intValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Integer(is.read_ulong()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_ulong);
        }

        public String toString() {
                return "unsigned long " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	Parameter cloneParameter() {
		return new UnsignedLongParameter(this);
	}

}
