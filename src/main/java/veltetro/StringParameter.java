package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A <a href="Parameter.html">parameter object</a> representing a string.
 * Only the methods with copious documentation in {@link Parameter}
 * are documented.
 */
class StringParameter  extends Parameter {
   /** Object to clone instead of creating a new object. */
   static final StringParameter dummy = new StringParameter("", "");

      /**  Constructs a wrapper object for a name-value pair. */
   StringParameter(String name, String value) { super(name, value); }

   /** Copy constructor. */
   StringParameter(StringParameter p) { 
      this(new String(p.getName()), new String((String)p.getValue())); 
   }
   
   void setCORBAValue(ORB orb, Any any)
      { setValue(any.extract_string()); }	

   void initCORBAAny(ORB orb, Any any)
      { any.insert_string((String)getValue()); }

   TypeCode getCORBATypeCode(ORB orb) 
      { return orb.get_primitive_tc(TCKind.tk_string); }

   void writeCORBAValue(ORB orb, OutputStream out)
      { out.write_string((String)(getValue())); }

   void readCORBAValue(ORB orb, InputStream in)
      { setValue(in.read_string());}

   /**
    * Anything other than a String or null fails the cast with ClassCastException.
    */
   public void     setValue(Object value) {  this.value = (String)value; }
   public String toString() { return "string "+getName(); }

   /** Returns the shared dummy object. */
   Parameter getDummy() { return dummy; }

   ParameterValueCustomizerPanel getValueCustomizerPanel() {
      // The panel's text goes back through setValue unchanged, since it is already a String.
      return new StringParameterValueCustomizerPanel(getValue());
   }

   Parameter cloneParameter() {
      return new StringParameter(this);
   }
}
