package veltetro;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A <a href="Parameter.html">parameter object</a> representing void.
 * It carries no value, so nothing is converted between a Java Wrapper and
 * a CORBA Any.
 * Only the methods with copious documentation in {@link Parameter}
 * are documented.
 */
class VoidParameter extends Parameter {
   /** Object to clone instead of creating a new object. */
   static final VoidParameter dummy = new VoidParameter();

   /** Constructs a nameless void parameter. */
   VoidParameter() { 
      // The value is ignored.
      // There is really no object, so this is a pseudo-null object.
      super("", null); 
   }
   
   /** Void has no value to extract. */
   void setCORBAValue(ORB orb, Any any) {
   }	

   /** Void has no value to insert. */
   void initCORBAAny(ORB orb, Any any) {
   }

   /**
    * Void still needs a type code so it can describe a return type with no value.
    */
   TypeCode getCORBATypeCode(ORB orb) 
      { return orb.get_primitive_tc(TCKind.tk_void); }

   /** Void has no value to write. */
   void writeCORBAValue(ORB orb, OutputStream out) {
   }

   /** Void has no value to read. */
   void readCORBAValue(ORB orb, InputStream in) {
   }

      /** The value is ignored. */
   public void setValue(Object value) {
   }

   /**
    * The name is empty for the no-argument constructor, giving "void " with a trailing space.
    */
   public String toString() { return "void " + getName(); }

   /** Returns the shared dummy object. */
   Parameter getDummy() { return dummy; }

   /**
    * Each call returns a new empty panel, since there is no value to show.
    */
   ParameterValueCustomizerPanel getValueCustomizerPanel() {
      return new VoidParameterValueCustomizerPanel();
   }

   /**
    * Callers use this to skip reading a result for void.
    */
   boolean hasReturnValue() {
      return false;
   }

   /**
    * A new instance is enough because void carries no state beyond its empty name.
    */
   Parameter cloneParameter() {
      return new VoidParameter();
   }
}
