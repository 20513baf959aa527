package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A <a href="Parameter.html">parameter object</a> representing an wchar.
 * Converts the <a href="Parameter.html">value and datatype</a>
 * between a Java Wrapper and
 * a CORBA Any.
 * Only the methods with copious documentation in {@link Parameter}
 * are documented.
 */
class WideCharParameter  extends Parameter {
   /** Object to clone instead of creating a new object. */
   static final WideCharParameter dummy = new WideCharParameter("", new Character(' ') );

      /**  Constructs a wrapper object for a name-value pair. */
   WideCharParameter(String name, Character value) { super(name, value); }

   /** Copy constructor. */
   WideCharParameter(WideCharParameter p) { 
      // The value must already be a Character, or the cast throws ClassCastException.
      this(new String(p.getName()), 
           new Character(((Character)p.getValue()).charValue())); 
   }
   
   void setCORBAValue(ORB orb, Any any)
      { setValue(new Character(any.extract_wchar())); }	

   /**
    * Throws ClassCastException if the stored value is not a Character.
    */
   void initCORBAAny(ORB orb, Any any)
      { any.insert_wchar( ((Character)getValue()).charValue() ); }

   TypeCode getCORBATypeCode(ORB orb) 
      { return orb.get_primitive_tc(TCKind.tk_wchar); }

   void writeCORBAValue(ORB orb, OutputStream out)
      { out.write_wchar( ((Character)(getValue())).charValue() ); }

   void readCORBAValue(ORB orb, InputStream in)
      { setValue(new Character(in.read_wchar()));}

   /** Accepts a Character, or a String whose first character is used. */
   public void setValue(Object value) { 
      // A String is reduced to its first character, so "abc" stores 'a'. An empty String throws
      // StringIndexOutOfBoundsException and null throws NullPointerException.
      if (value instanceof Character)
         this.value = value; 
      else
         this.setValue(new Character(((String)value).charAt(0)));
   }
   public String toString() { return "wchar "+getName(); }

   /** Returns the shared dummy object. */
   Parameter getDummy() { return dummy; }

   ParameterValueCustomizerPanel getValueCustomizerPanel() {
      // The editor is a string panel, so its text comes back through setValue and only the first
      // character is kept.
      return new StringParameterValueCustomizerPanel(getValue());
   }

   Parameter cloneParameter() {
      return new WideCharParameter(this);
   }
}
