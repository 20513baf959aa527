import java.awt.Component;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.swing.JFrame;

/**
 * A bean builder's part for the DynamicRequest bean: instantiates it, sets its MethodName property
 * (args[0], default "compute") as its BeanInfo describes it, and opens the customizer the BeanInfo
 * names in a frame with the bean's icon. The locator is picked in the customizer.
 */
public class DynamicRequestBeanExample
{
    public static void main(String[] args) throws Exception {
        // A null class loader means the system class loader. The bean class is found by its name.
        Object bean = Beans.instantiate(null, "veltetro.DynamicRequest");
        BeanInfo info = Introspector.getBeanInfo(bean.getClass());
        PropertyDescriptor[] properties = info.getPropertyDescriptors();
        // Only a property named exactly "MethodName" is set. If the BeanInfo lists none, the bean
        // keeps its own value.
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getName().equals("MethodName"))
                properties[i].getWriteMethod().invoke(bean, args.length > 0 ? args[0] : "compute");
        }
        BeanDescriptor descriptor = info.getBeanDescriptor();
        // The BeanInfo must name a customizer that has a no-argument constructor and is an AWT
        // Component, because of the cast below.
        Customizer customizer = (Customizer) descriptor.getCustomizerClass().getDeclaredConstructor().newInstance();
        customizer.setObject(bean);
        JFrame frame = new JFrame(descriptor.getDisplayName());
        frame.setIconImage(info.getIcon(BeanInfo.ICON_COLOR_16x16));
        frame.getContentPane().add((Component) customizer);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
