package veltetro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The customizer of the DynamicRequest bean. It shows the request as a tree: the method, its
 * arguments with their directions, its return value and its exceptions. The value of the
 * selected parameter is edited in the panel its parameter gives, the server locator in the editor
 * of its kind ("Locate" applies it and inspects the method), and "Test" runs a
 * DynamicRequestTester, which reports in the status line.
 */
public class TreeDynamicRequestCustomizer extends JPanel implements Customizer {

    /**
     * The order matters: index 1 and 2 pick the ORB Agent and GateKeeper locators in setObject and
     * showLocatorEditor, and any other index picks the URL one.
     */
    private static final String[] LOCATOR_KINDS = {"IOR at a URL", "ORB Agent", "GateKeeper"};

    private DynamicRequest request;

    private JTree tree = new JTree(new DefaultMutableTreeNode(""));
    /**
     * Set while the model is replaced and the selection restored, so the selection listener does
     * not rebuild the editor mid-update.
     */
    private boolean updatingTree = false;
    private JComboBox locatorChoice = new JComboBox(LOCATOR_KINDS);
    private JPanel locatorPanel = new JPanel(new BorderLayout());
    private Component locatorEditor;
    private JPanel valuePanel = new JPanel(new BorderLayout());
    private ParameterValueCustomizerPanel valueEditor;
    private Parameter valueParameter;
    private JLabel statusIconLabel = new JLabel();
    private JLabel statusLabel = new JLabel("Ready.");

    /** A tree node of one parameter, labelled with a prefix, its type, name and value. */
    static class ParameterNode extends DefaultMutableTreeNode {
        private String prefix;

        ParameterNode(String prefix, Parameter parameter) {
            super(parameter);
            this.prefix = prefix;
        }

        public String toString() {
            Parameter p = (Parameter) getUserObject();
            // A null parameter is labelled as unsupported.
            if (p == null) {
                return prefix + "(type not supported)";
            }
            // An unnamed parameter, such as the return value, ends its type with a blank.
            if (p instanceof ContainerParameter || p instanceof VoidParameter) {
                // Containers and void have no single value to show; others read like "short count
                // = 0".
                return prefix + p.toString().trim();
            }
            return prefix + p.toString().trim() + " = " + p.getValue();
        }
    }

    public TreeDynamicRequestCustomizer() {
        super(new BorderLayout());
        // The icons are static and loaded once for all customizers.
        if (Resources.DynamicRequestIdleImageIcon == null) {
            // The bean's icon serves as both status icons.
            java.net.URL gif = getClass().getResource("images/DynamicRequestIcon_16x16.gif");
            Resources.DynamicRequestIdleImageIcon = new ImageIcon(gif);
            Resources.DynamicRequestBusyImageIcon = new ImageIcon(gif);
        }
        statusIconLabel.setIcon(getIdleImageIcon());

        JButton locateButton = new JButton("Locate");
        locateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locate();
            }
        });
        locatorChoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showLocatorEditor();
            }
        });
        JPanel locatorKindPanel = new JPanel(new BorderLayout());
        locatorKindPanel.add(locatorChoice, BorderLayout.CENTER);
        locatorKindPanel.add(locateButton, BorderLayout.EAST);
        locatorPanel.add(locatorKindPanel, BorderLayout.NORTH);
        add(locatorPanel, BorderLayout.NORTH);

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                if (!updatingTree) {
                    showValueEditor(selectedParameter());
                }
            }
        });
        JScrollPane treeScrollPane = new JScrollPane(tree);
        treeScrollPane.setPreferredSize(new Dimension(400, 250));
        add(treeScrollPane, BorderLayout.CENTER);

        JButton setButton = new JButton("Set");
        setButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setValue();
            }
        });
        valuePanel.add(setButton, BorderLayout.EAST);
        valuePanel.setVisible(false);
        JButton testButton = new JButton("Test");
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new DynamicRequestTester(TreeDynamicRequestCustomizer.this, request).start();
            }
        });
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(statusIconLabel, BorderLayout.WEST);
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        statusPanel.add(testButton, BorderLayout.EAST);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(valuePanel, BorderLayout.NORTH);
        southPanel.add(statusPanel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);
    }

    public void setObject(Object bean) {
        // This stores the request at once, even off the event thread, so the next line can use it.
        updateDynamicRequestTree((DynamicRequest) bean);
        ServerLocator locator = request.getServerLocator();
        // A locator of any other class maps to 0, and showLocatorEditor then replaces it with a
        // UrlIorServerLocator.
        locatorChoice.setSelectedIndex(locator instanceof VisibrokerServerLocator ? 1
            : locator instanceof VisibrokerGateKeeperServerLocator ? 2 : 0);
        showLocatorEditor();
    }

    JLabel getStatusIconLabel() {
        return statusIconLabel;
    }

    ImageIcon getIdleImageIcon() {
        return Resources.DynamicRequestIdleImageIcon;
    }

    ImageIcon getBusyImageIcon() {
        return Resources.DynamicRequestBusyImageIcon;
    }

    void setStatus(String status) {
        statusLabel.setText(status);
    }

    /**
     * Rebuilds the tree from newRequest, or from the current request when null. The parameter
     * being edited stays selected and its editor shows its current value. Called from another
     * thread, the rebuild is left to the event thread.
     */
    void updateDynamicRequestTree(DynamicRequest newRequest) {
        if (newRequest != null) {
            request = newRequest;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            // Passes null so the event thread uses the request already stored above.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateDynamicRequestTree(null);
                }
            });
            return;
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(request.getMethodName()
            + " (server " + request.getServerLocator().getName() + ")");
        ArgumentParameter[] arguments = request.getArguments();
        // Before inspection there are no arguments, so the tree shows only the method, with no
        // return value or exceptions.
        if (arguments != null) {
            for (int i = 0; i < arguments.length; i++) {
                // The flag's text makes a prefix such as "in ", giving labels like "in short count
                // = 0".
                root.add(parameterNode(arguments[i].getFlag() + " ", arguments[i].getParameter()));
            }
            root.add(parameterNode("returns ", request.getReturnParameter()));
            ExceptionParameter[] exceptions = request.getExceptions();
            for (int i = 0; i < exceptions.length; i++) {
                root.add(parameterNode("raises ", exceptions[i]));
            }
        }
        updatingTree = true;
        tree.setModel(new DefaultTreeModel(root));
        // getRowCount is read on each pass, so rows revealed by expanding are expanded too and the
        // whole tree opens.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        Parameter selected = null;
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // Matched by identity: after a sequence read replaces its elements, an edited old
            // element is no longer found and the editor closes.
            if (valueParameter != null && node.getUserObject() == valueParameter) {
                tree.setSelectionPath(new TreePath(node.getPath()));
                selected = valueParameter;
            }
        }
        updatingTree = false;
        // Builds a fresh editor, so it shows the value the parameter holds now.
        showValueEditor(selected);
    }

    /** The node of a parameter, with a child for each element or member of a container. */
    private DefaultMutableTreeNode parameterNode(String prefix, Parameter p) {
        DefaultMutableTreeNode node = new ParameterNode(prefix, p);
        if (p instanceof ContainerParameter) {
            ContainerParameter c = (ContainerParameter) p;
            for (int i = 0; i < c.getLength(); i++) {
                // Elements and members are labelled by index, as "[0] ".
                node.add(parameterNode("[" + i + "] ", c.getValue(i)));
            }
        }
        return node;
    }

    private Parameter selectedParameter() {
        Object node = tree.getLastSelectedPathComponent();
        return node instanceof ParameterNode ? (Parameter) ((ParameterNode) node).getUserObject() : null;
    }

    /**
     * Shows a value editor of p holding p's current value, or none when p is null or has none.
     */
    private void showValueEditor(Parameter p) {
        if (valueEditor != null) {
            valuePanel.remove(valueEditor);
        }
        // The value panel, and so its Set button, is visible only with an editor, so setValue
        // always has both valueEditor and valueParameter.
        valueEditor = p == null ? null : p.getValueCustomizerPanel();
        valueParameter = valueEditor == null ? null : p;
        if (valueEditor != null) {
            valuePanel.add(valueEditor, BorderLayout.CENTER);
        }
        valuePanel.setVisible(valueEditor != null);
        revalidate();
    }

    /** Sets the edited value into the selected parameter. */
    private void setValue() {
        try {
            valueParameter.setValue(valueEditor.getValue());
        } catch (RuntimeException e) {
            setStatus("Invalid value. " + e);
        }
        // Rebuilt in every case, so the labels show the value actually held.
        updateDynamicRequestTree(null);
    }

    /**
     * Shows the editor of the locator kind chosen. A request holding another kind gets a new
     * locator of the chosen kind.
     */
    private void showLocatorEditor() {
        // The combo box can fire before setObject has given a request.
        if (request == null) {
            return;
        }
        ServerLocator locator = request.getServerLocator();
        if (locatorEditor != null) {
            locatorPanel.remove(locatorEditor);
        }
        switch (locatorChoice.getSelectedIndex()) {
            case 1:
                if (!(locator instanceof VisibrokerServerLocator)) {
                    request.setServerLocator(new VisibrokerServerLocator());
                }
                locatorEditor = new VisibrokerServerLocatorEditorGUI(request);
                break;
            case 2:
                if (!(locator instanceof VisibrokerGateKeeperServerLocator)) {
                    request.setServerLocator(new VisibrokerGateKeeperServerLocator());
                }
                locatorEditor = new VisibrokerGateKeeperServerLocatorEditorGUI(request);
                break;
            default:
                if (!(locator instanceof UrlIorServerLocator)) {
                    request.setServerLocator(new UrlIorServerLocator());
                }
                locatorEditor = new UrlIorServerLocatorEditorGUI(request);
        }
        locatorPanel.add(locatorEditor, BorderLayout.CENTER);
        revalidate();
    }

    /**
     * Sets the locator from its editor, then checks it, locates the server and inspects the method
     * off the event thread.
     */
    private void locate() {
        // Copies the editor's fields into the locator before it is used.
        if (locatorEditor instanceof VisibrokerServerLocatorEditorGUI) {
            ((VisibrokerServerLocatorEditorGUI) locatorEditor).getGUIValues();
        } else if (locatorEditor instanceof VisibrokerGateKeeperServerLocatorEditorGUI) {
            ((VisibrokerGateKeeperServerLocatorEditorGUI) locatorEditor).getGUIValues();
        } else {
            ((UrlIorServerLocatorEditorGUI) locatorEditor).getGUIValues();
        }
        // Runs on its own thread so the customizer stays responsive while the server is located
        // and the method inspected.
        new Thread() {
            public void run() {
                setStatus("Locating the server and inspecting " + request.getMethodName() + " ...");
                try {
                    // Unset settings would give an ORB with no agent to ask (it would broadcast).
                    request.getServerLocator().selfTest();
                    request.inspect();
                    setStatus("Ready.");
                } catch (SelfTestException e) {
                    setStatus("Locating failed. " + e.getMessage());
                } catch (DynamicRequestException e) {
                    setStatus("Locating failed. " + e.getMessage());
                }
                // Rebuilt whether or not locating worked; updateDynamicRequestTree moves the
                // rebuild onto the event thread.
                updateDynamicRequestTree(null);
            }
        }.start();
    }
}
