/*
 * Supplies JavaBeans introspection data for the Log class: two property descriptors, a bean
 * descriptor and icons. The Log Class object is looked up on first use through classForName and
 * kept in the static logClass field, which every descriptor method then reuses.
 */
package veltetro;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LogBeanInfo extends SimpleBeanInfo {

        public PropertyDescriptor[] getPropertyDescriptors() {

		// The array is created before either descriptor, so if an IntrospectionException occurs
		// the partly filled array is still returned and a caller may find null entries.
		PropertyDescriptor[] result = null;

                try {
			result = new PropertyDescriptor[2];
                        // The conditional assignment loads the class only while logClass is still
                        // null; later calls take the cached Class.
                        result[0] = new PropertyDescriptor("DebugOn",logClass != null ? logClass : (logClass = classForName("veltetro.Log")));
                        result[1] = new PropertyDescriptor("TraceOn",logClass != null ? logClass : (logClass = classForName("veltetro.Log")));
                }
                catch (IntrospectionException exc) {
                        exc.printStackTrace();
                }

		return result;
        }

	static Class logClass;

        public BeanDescriptor getBeanDescriptor() {
                return new BeanDescriptor(logClass != null ? logClass : (logClass = classForName("veltetro.Log")));
        }
	
        public Image getIcon(int iconKind) {
                // Icon kinds other than the two colour sizes return null.
                Image result = null;
                if (iconKind == BeanInfo.ICON_COLOR_16x16 ) {
			result = loadImage("images/DynamicRequestIcon_16x16.gif");
		} else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
			result = loadImage("images/DynamicRequestIcon_16x16.gif");
		}
                return result;
        }

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so it can
	 * be called inside the conditional expressions above without a try block.
	 */
	static Class classForName(String name) {
           try {
              return Class.forName(name); 
           }
           catch (ClassNotFoundException exc) {
              throw new NoClassDefFoundError(exc.getMessage());
           }
        }
}
