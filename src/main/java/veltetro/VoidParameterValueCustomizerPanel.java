package veltetro;

import java.awt.BorderLayout;

/**
 * Empty GUI for a void value, which the user cannot set.
 * @see ParameterValueCustomizerPanel
 */
class VoidParameterValueCustomizerPanel extends ParameterValueCustomizerPanel {
   /**
    * BorderLayout is given only to satisfy the superclass; nothing is added to it.
    */
   VoidParameterValueCustomizerPanel() { 
      // The value is ignored.
      // There is really no object, so this is a pseudo-null object.
      super(new BorderLayout());
   }
   /**
    * Always null, matching the void parameter that ignores any value set.
    */
   Object getValue() { return null; }
   void setValue(Object value) { }
}
