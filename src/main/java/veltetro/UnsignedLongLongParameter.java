/*
 * Keeps the value in a Long like its parent but marshals it with the unsigned long long calls of
 * Any and the CDR streams. The same 64 bits are sent and received, only as an unsigned CORBA type.
 */
package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A LongLongParameter whose CORBA type is unsigned long long: the unsigned 64 bits are held in a Long, so text is read in the range of a Long.
 */
class UnsignedLongLongParameter extends LongLongParameter {

        /**
         * This class has its own prototype so that getDummy returns an unsigned instance rather
         * than the parent's signed one.
         */
        static final UnsignedLongLongParameter dummy = new UnsignedLongLongParameter("", new Long(0));

        UnsignedLongLongParameter(String name, Long value) {
		super(name, value);
        }

	UnsignedLongLongParameter(UnsignedLongLongParameter p) {
		this(new String(p.getName()), new Long(((Long)p.getValue()).longValue()));
	}

        void setCORBAValue(ORB orb, Any any) {
                // Java has no unsigned long, so a value above Long.MAX_VALUE arrives as a negative
                // Long; the largest unsigned value, 2^64-1, is read as -1.
                setValue(new Long(any.extract_ulonglong()));
        }

        void initCORBAAny(ORB orb, Any any) {
                // The Long's bits go out unchanged, so a stored -1 is sent as the largest unsigned
                // value.
                any.insert_ulonglong(((Long)getValue()).longValue());
        }

        void writeCORBAValue(ORB orb, OutputStream os) {
                os.write_ulonglong(((Long)getValue()).longValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Long(is.read_ulonglong()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.get_primitive_tc(TCKind.tk_ulonglong);
        }

        public String toString() {
                return "unsigned long long " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	Parameter cloneParameter() {
		return new UnsignedLongLongParameter(this);
	}

}
