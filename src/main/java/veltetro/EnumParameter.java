package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * An IDL enum value, held as the Integer index of its member.
 */
class EnumParameter extends Parameter {

        /**
         * The shared prototype for getDummy. It has no members, so selfTest fails for it.
         */
        static final EnumParameter dummy = new EnumParameter("", new Integer(0), "", "", new String[0]);

        /**
         * Passed to create_enum_tc together with the type name and members.
         */
        private String repositoryID;
        private String typeName;
        private String[] members;

        EnumParameter(String name, Integer value, String repId, String typeName, String[] members) {
		super(name, value);
		this.repositoryID = repId;
		this.typeName = typeName;
		this.members = members;
        }

        /**
         * The members are read from the enum TypeCode, and the value starts at the first one.
         */
        EnumParameter(String name, String id, String typeName, TypeCode tc) throws InspectionException {
		// Members start as null and are filled below, so the TypeCode must be an enum.
		this(name, new Integer(0), id, typeName, null);
		try {
			members = new String[tc.member_count()];
			for (int i = 0; i < members.length; i++) {
				members[i] = tc.member_name(i);
			}
		} catch (BadKind bk) {
			throw new InspectionException("Error while creating enum from TypeCode: " + bk.toString());
		} catch (Bounds b) {
			throw new InspectionException("Error while creating enum from TypeCode: " + b.toString());
		}
        }

	EnumParameter(EnumParameter p) {
		// Shares the members array with p; the Integer value is shared too, since it does not
		// change.
		this(new String(p.getName()), (Integer)p.getValue(), p.repositoryID, p.typeName, p.members);
	}

        /**
         * The value must be the index of a member.
         */
        public void selfTest() throws SelfTestException {
		// A value set as an Integer is not range-checked when set, only here. With 3 members, 3
		// fails and 2 passes.
		int index = ((Integer)getValue()).intValue();
		if (index < 0 || index >= members.length) {
			throw new SelfTestException("Invalid value " + index + " for enum " + typeName + " named \"" + getName() + "\".", SelfTestException.INPUT_SCOPE);
		}
        }

        void setCORBAValue(ORB orb, Any any) {
                // Reads the index straight from the Any's stream.
                readCORBAValue(orb, any.create_input_stream());
        }

        /**
         * Any has no insert method for enums, so the index is marshalled and then read back under
         * the enum TypeCode.
         */
        void initCORBAAny(ORB orb, Any any) {
                OutputStream out = any.create_output_stream();
                writeCORBAValue(orb, out);
                any.read_value(out.create_input_stream(), getCORBATypeCode(orb));
        }

        /**
         * An enum travels as the unsigned long index of its member.
         */
        void writeCORBAValue(ORB orb, OutputStream os) {
                // For example the third member is sent as 2.
                os.write_ulong(((Integer)getValue()).intValue());
        }

        void readCORBAValue(ORB orb, InputStream is) {
                setValue(new Integer(is.read_ulong()));
        }

        TypeCode getCORBATypeCode(ORB orb) {
                return orb.create_enum_tc(repositoryID, typeName, members);
        }

        /**
         * Takes the Integer index or the name of a member; an unknown name throws
         * IllegalArgumentException.
         */
        public void setValue(Object o) {
		// An Integer is stored unchecked; selfTest checks the range.
		if (o instanceof Integer) {
			value = o;
			return;
		}
		for (int i = 0; i < members.length; i++) {
			// The names are compared with equals, so case matters; "red" does not match "RED".
			if (members[i].equals(o)) {
				value = new Integer(i);
				return;
			}
		}
		throw new IllegalArgumentException("\"" + o + "\" is no member of enum " + typeName + ".");
        }

        public String toString() {
                return "enum " + getName();
        }

	Parameter getDummy() {
		return dummy;
	}

	/**
	 * Offers the member names, with the current one selected.
	 */
	ParameterValueCustomizerPanel getValueCustomizerPanel() {
		// Fails with an index error if the value is not a member index.
		return new EnumParameterValueCustomizerPanel(members, members[((Integer)getValue()).intValue()]);
	}

	Parameter cloneParameter() {
		return new EnumParameter(this);
	}

}
