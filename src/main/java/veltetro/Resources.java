/*
 * Holds global mutable state: the ORB choice, which is one of the two constants, and shared icons
 * for idle and busy requests.
 */
package veltetro;

import javax.swing.ImageIcon;

public class Resources {
	public static final int VISIBROKER_32_ORB = 0;
	public static final int JDK_12_ORB = 1;

	public static int Orb;

	public static ImageIcon DynamicRequestIdleImageIcon;
	public static ImageIcon DynamicRequestBusyImageIcon;
}
