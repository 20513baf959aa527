/*
 * Base class for the typed CORBA parameters used in dynamic invocation. Each subclass keeps a name
 * and a Java wrapper value and supplies its TypeCode and its conversions to and from Any values
 * and streams. The static create methods build a subclass directly from Java values, while
 * create(TypeCode, String) picks the subclass from a TypeCode kind and gives it a default value.
 * Subclasses also supply a shared prototype, an editing panel and a copy.
 */
package veltetro;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class Parameter  implements Serializable, Cloneable{

	/**
	 * The default self test accepts any value; subclasses such as ObjectParameter override it and
	 * throw SelfTestException.
	 */
	public void selfTest() throws SelfTestException {
	}

	/**
	 * Each factory passes its arguments unchanged to the subclass constructor and does no checking
	 * of its own.
	 */
	public static Parameter createArray(String name, String repId, String typeName, Parameter[] p) {
		return new ArrayParameter(name, repId, typeName, p);
        }

	public static Parameter createBoolean(String name, Boolean value) {
		return new BooleanParameter(name, value);
        }

	public static Parameter createChar(String name, Character value) {
		return new CharParameter(name, value);
        }

	public static Parameter createDouble(String name, Double value) {
		return new DoubleParameter(name, value);
        }

	public static Parameter createEnum(String name, Integer value, String repId, String typeName,  String[] members) {
		return new EnumParameter(name, value, repId, typeName, members);
        }

	public static Parameter createFloat(String name, Float value) {
		return new FloatParameter(name, value);
        }

	public static Parameter createLong(String name, Integer value) {
		return new LongParameter(name, value);
        }

	public static Parameter createLongLong(String name, Long value) {
		return new LongLongParameter(name, value);
        }

	public static Parameter createObject(String name, String value) {
		return new ObjectParameter(name, value);
        }

	public static Parameter createOctet(String name, Byte value) {
		return new OctetParameter(name, value);
        }

	public static Parameter createSequence(String name, String repId, String typeName, Parameter[] p) {
		return new SequenceParameter(name, repId, typeName, p);
        }

	public static Parameter createShort(String name, Short value) {
		return new ShortParameter(name, value);
        }

	public static Parameter createString(String name, String value) {
		return new StringParameter(name, value);
        }

	public static Parameter createStruct(String name, String repId, String typeName, Parameter[] p) {
		return new StructParameter(name, repId, typeName, p);
        }

	/**
	 * Unlike createStruct, this factory takes no type name.
	 */
	public static Parameter createException(String name, String repId, Parameter[] p) {
		return new ExceptionParameter(name, repId, p);
        }

	public static Parameter createUnsignedLong(String name, Integer value) {
		return new UnsignedLongParameter(name, value);
        }

	public static Parameter createUnsignedLongLong(String name, Long value) {
		return new UnsignedLongLongParameter(name, value);
        }

	public static Parameter createUnsignedShort(String name, Short value) {
		return new UnsignedShortParameter(name, value);
        }

	public static Parameter createVoid() {
		return new VoidParameter();
        }

	public static Parameter createWideChar(String name, Character value) {
		return new WideCharParameter(name, value);
        }

	public static Parameter createWideString(String name, String value) {
		return new WideStringParameter(name, value);
        }

	/**
	 * Switches on the integer value of the TypeCode's kind. Primitive kinds get fixed defaults: 0,
	 * false, a space or an empty string. Array, enum, sequence, struct and exception kinds pass
	 * the TypeCode on so their constructors can read its members. A BadKind from id() or name() is
	 * rethrown as InspectionException.
	 */
	static Parameter create(TypeCode typeCode, String name) throws InspectionException {
		Parameter newParameter = null;
		switch(typeCode.kind().value()) {
			case TCKind._tk_array:
				if (Log.traceOn) {
					Log.logStream.println("Creating ArrayParameter.");
				}
				try {
					newParameter = new ArrayParameter(name, typeCode.id(), typeCode.name(), typeCode);
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating ArrayParameter. " + bk.toString());
				}
				break;
			case TCKind._tk_boolean:
				if (Log.traceOn) {
					Log.logStream.println("Creating BooleanParameter.");
				}
				newParameter = new BooleanParameter(name, new Boolean(false));
				break;
			case TCKind._tk_char:
				if (Log.traceOn) {
					Log.logStream.println("Creating CharParameter.");
				}
				newParameter = new CharParameter(name, new Character(' '));
				break;
			case TCKind._tk_double:
				if (Log.traceOn) {
					Log.logStream.println("Creating DoubleParameter.");
				}
				newParameter = new DoubleParameter(name, new Double(0.0));
				break;
			case TCKind._tk_enum:
				if (Log.traceOn) {
					Log.logStream.println("Creating EnumParameter.");
				}
				try {
					newParameter = new EnumParameter(name, typeCode.id(), typeCode.name(), typeCode);
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating EnumParameter. " + bk.toString());
				}
				break;
			case TCKind._tk_float:
				if (Log.traceOn) {
					Log.logStream.println("Creating FloatParameter.");
				}
				newParameter = new FloatParameter(name, new Float(0.0));
				break;
			case TCKind._tk_long:
				if (Log.traceOn) {
					Log.logStream.println("Creating LongParameter.");
				}
				newParameter = new LongParameter(name, new Integer(0));
				break;
			case TCKind._tk_longlong:
				if (Log.traceOn) {
					Log.logStream.println("Creating LongLongParameter.");
				}
				newParameter = new LongLongParameter(name, new Long(0));
				break;
			case TCKind._tk_objref:
				if (Log.traceOn) {
					Log.logStream.println("Creating ObjectParameter.");
				}
				// The empty string is only a placeholder; it fails ObjectParameter.selfTest until
				// a real IOR is set.
				newParameter = new ObjectParameter(name, "");
				break;
			case TCKind._tk_octet:
				if (Log.traceOn) {
					Log.logStream.println("Creating OctetParameter.");
				}
				newParameter = new OctetParameter(name, new Byte((byte)0));
				break;
			case TCKind._tk_sequence:
				if (Log.traceOn) {
					Log.logStream.println("Creating SequenceParameter.");
				}
				try {
				newParameter = new SequenceParameter(name, typeCode.id(), typeCode.name(), typeCode);
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating SequenceParameter. " + bk.toString());
				}
				break;
			case TCKind._tk_short:
				if (Log.traceOn) {
					Log.logStream.println("Creating ShortParameter.");
				}
				newParameter = new ShortParameter(name, new Short((short)0));
				break;
			case TCKind._tk_string:
				if (Log.traceOn) {
					Log.logStream.println("Creating StringParameter.");
				}
				newParameter = new StringParameter(name, "");
				break;
			case TCKind._tk_struct:
				if (Log.traceOn) {
					Log.logStream.println("Creating StructParameter.");
				}
				try {
					newParameter = new StructParameter(name, typeCode.id(), typeCode.name(), typeCode);
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating StructParameter. " + bk.toString());
				}
				break;
			case TCKind._tk_except:
				if (Log.traceOn) {
					Log.logStream.println("Creating ExceptionParameter.");
				}
				try {
					// This constructor gets no name argument, so the name given to create is not
					// used for exceptions.
					newParameter = new ExceptionParameter(typeCode.id(), typeCode.name(), typeCode);
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating ExceptionParameter. " + bk.toString());
				}
				break;
			case TCKind._tk_ulong:
				if (Log.traceOn) {
					Log.logStream.println("Creating UnsignedLongParameter.");
				}
				newParameter = new UnsignedLongParameter(name, new Integer(0));
				break;
			case TCKind._tk_ulonglong:
				if (Log.traceOn) {
					Log.logStream.println("Creating UnsignedLongLongParameter.");
				}
				newParameter = new UnsignedLongLongParameter(name, new Long(0));
				break;
			case TCKind._tk_ushort:
				if (Log.traceOn) {
					Log.logStream.println("Creating UnsignedShortParameter.");
				}
				newParameter = new UnsignedShortParameter(name, new Short((short)0));
				break;
			case TCKind._tk_void:
				if (Log.traceOn) {
					Log.logStream.println("Creating VoidParameter.");
				}
				newParameter = new VoidParameter();
				break;
			case TCKind._tk_wchar:
				if (Log.traceOn) {
					Log.logStream.println("Creating WideCharParameter.");
				}
				newParameter = new WideCharParameter(name, new Character(' '));
				break;
			case TCKind._tk_wstring:
				if (Log.traceOn) {
					Log.logStream.println("Creating WideStringParameter.");
				}
				newParameter = new WideStringParameter(name, "");
				break;
			// For an alias, only an array or a sequence content type builds a parameter; for any
			// other content kind newParameter stays null and null is returned.
			case TCKind._tk_alias:
				String msg = "Creating parameter for aliased type: " + typeCode;
				if (Log.traceOn) {
					Log.logStream.println(msg);
				}
				try {
					if (typeCode.content_type().kind().value() == TCKind._tk_array) {
						// The alias's own id and name are kept, while the unaliased content
						// TypeCode describes the elements.
						newParameter = new ArrayParameter(name, typeCode.id(), typeCode.name(), typeCode.content_type());
					} else if (typeCode.content_type().kind().value() == TCKind._tk_sequence) {
						newParameter = new SequenceParameter(name, typeCode.id(), typeCode.name(), typeCode.content_type());
					}
				} catch (BadKind bk) {
					throw new InspectionException("Error while creating aliased type. " + bk.toString());
				}
				break;

			// Kinds with no case, such as tk_union or tk_any, fail here, and the message gives the
			// numeric kind.
			default:
				throw new InspectionException("Could not create parameter. Unknown type = " + typeCode.kind().value());
		}
		return newParameter;
	}

    	private String name;
    	/**
    	 * Protected so that a subclass's setValue can store its converted wrapper directly.
    	 */
    	protected Object value;

	Parameter() {
	}

	/**
	 * setValue is the subclass override and runs before the subclass constructor body and field
	 * initializers. Overrides must therefore not rely on fields the subclass itself declares.
	 */
	protected Parameter(String name, Object value) {
		setName(name);
		setValue(value);
	}

	public String getName() {
	   	return name;
	}

	public void setName(String name) {
    		this.name = name;
	}

	public Object getValue() {
		return value;
	}

    	/**
    	 * The implementations in this document store their wrapper type directly and treat any
    	 * other argument as a String to parse.
    	 */
    	public abstract void setValue(Object value);

    	/**
    	 * setCORBAValue and readCORBAValue load the Java value from an Any or an input stream;
    	 * initCORBAAny and writeCORBAValue send it the other way.
    	 */
    	abstract void setCORBAValue(ORB orb, Any any) throws DynamicRequestSystemException;

    	abstract void initCORBAAny(ORB orb, Any any);

    	abstract TypeCode getCORBATypeCode(ORB orb);

    	abstract void writeCORBAValue(ORB orb, OutputStream os);

    	abstract void readCORBAValue(ORB orb, InputStream is) throws DynamicRequestSystemException;


	/**
	 * Returns a single shared instance of the same subclass.
	 */
	abstract Parameter getDummy();

	abstract ParameterValueCustomizerPanel getValueCustomizerPanel();

	/**
	 * The implementations here copy the name and value into new objects, so later edits to the
	 * copy leave the original unchanged.
	 */
	abstract Parameter cloneParameter();
	   

    	/**
    	 * toString already includes the name, so a LongParameter named n with value 5 dumps as "
    	 * long n n=5".
    	 */
    	String dump() {
        	return " " + this.toString() + " " + getName() + "=" + getValue();
    	}

    	public void dumpToStdOut() {
        	System.out.println(dump());
    	}
}
