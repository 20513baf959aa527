package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A <a href="Parameter.html">parameter object</a> representing an wstring.
 * Converts the <a href="Parameter.html">value and datatype</a>
 * between a Java Wrapper and
 * a CORBA Any.
 * Only the methods with copious documentation in {@link Parameter}
 * are documented.
 */
class WideStringParameter  extends Parameter {
   /** Object to clone instead of creating a new object. */
   static final WideStringParameter dummy = new WideStringParameter("", "");

      /**  Constructs a wrapper object for a name-value pair. */
   WideStringParameter(String name, String value) { super(name, value); }

   /** Copy constructor. */
   WideStringParameter(WideStringParameter p) { 
      // A null value would reach new String and throw NullPointerException.
      this(new String(p.getName()), new String((String)p.getValue())); 
   }
   
   void setCORBAValue(ORB orb, Any any)
      { setValue(any.extract_wstring()); }	

   void initCORBAAny(ORB orb, Any any)
      { any.insert_wstring((String)getValue()); }

   TypeCode getCORBATypeCode(ORB orb) 
      { return orb.get_primitive_tc(TCKind.tk_wstring); }

   void writeCORBAValue(ORB orb, OutputStream out)
      { out.write_wstring((String)(getValue())); }

   /**
    * The value read is copied into a new String before storing.
    */
   void readCORBAValue(ORB orb, InputStream in)
      { setValue(new String(in.read_wstring()));}

   /**
    * Any non-String value throws ClassCastException; null is stored as is.
    */
   public void     setValue(Object value) {  this.value = (String)value; }
   public String toString() { return "wstring "+getName(); }

   /** Returns the shared dummy object. */
   Parameter getDummy() { return dummy; }

   ParameterValueCustomizerPanel getValueCustomizerPanel() {
      // The string panel is shared with other string types; its text is stored unchanged.
      return new StringParameterValueCustomizerPanel(getValue());
   }

   Parameter cloneParameter() {
      return new WideStringParameter(this);
   }
}
