/*
 * Describes the DynamicRequest bean to JavaBeans tools: a single MethodName property,
 * TreeDynamicRequestCustomizer as its customizer, and a color icon. Both classes are loaded by
 * name on first use and cached in static fields shared by all instances.
 */
package veltetro;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The bean info class for the DynamicRequest corbabean
 * for displaying the TreeDynamicRequestCustomizer
 */
public class DynamicRequestBeanInfo extends SimpleBeanInfo
{
    /**
     * Filled lazily through loadClass and reused by both descriptor methods.
     */
    static Class dynamicRequestClass = null;
    static Class treeDynamicRequestCustomizerClass = null;
        
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // If the MethodName accessors cannot be found, the stack trace is printed and null is
        // returned, which JavaBeans introspection treats as having no explicit property list.
        PropertyDescriptor descriptors[] = null;
        try
        {
            descriptors = new PropertyDescriptor[] 
            {
                new PropertyDescriptor
                (
                    "MethodName",
                    dynamicRequestClass != null ?
                    dynamicRequestClass :
                    (dynamicRequestClass = loadClass("veltetro.DynamicRequest"))
                )
            };
        } 
        catch (IntrospectionException e)
        {
            e.printStackTrace();
        }

        return descriptors;
    }      


    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor
        (
            dynamicRequestClass != null ?
            dynamicRequestClass :
            (dynamicRequestClass = loadClass("veltetro.DynamicRequest")),

            treeDynamicRequestCustomizerClass != null ?
            treeDynamicRequestCustomizerClass :
            (treeDynamicRequestCustomizerClass = loadClass("veltetro.TreeDynamicRequestCustomizer"))
        );
    }       
    

    public java.awt.Image getIcon(int iconKind)
    {
        if (iconKind == BeanInfo.ICON_COLOR_16x16)
        { 
            return loadImage("images/DynamicRequestIcon_16x16.gif");
        }

        if (iconKind == BeanInfo.ICON_COLOR_32x32)
        { 
            return loadImage("images/DynamicRequestIcon_16x16.gif");
        }

        // Monochrome and other icon kinds get no image.
        return null;
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns a missing class into an Error, so neither descriptor method has to handle a
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());            
        }    
    }
}
