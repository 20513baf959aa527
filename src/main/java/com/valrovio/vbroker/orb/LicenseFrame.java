/*
 * Shows a message in a read-only text area and holds the constructing thread until the window
 * closes: the closing listener, on the event thread, disposes the frame, then sets _closed under
 * _lock and wakes the waiter.
 */
package com.valrovio.vbroker.orb;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window that shows the licence message. The constructor returns once the user has closed it.
 */
public class LicenseFrame extends Frame {

    private boolean _closed;
    private Object _lock = new Object();

    public LicenseFrame(String message) {
        super("License");
        TextArea text = new TextArea(message, 8, 80, TextArea.SCROLLBARS_NONE);
        text.setEditable(false);
        add(text);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                synchronized (_lock) {
                    _closed = true;
                    _lock.notifyAll();
                }
            }
        });
        pack();
        setVisible(true);
        synchronized (_lock) {
            // Rechecking _closed keeps a spurious wakeup from returning early; an interrupt
            // returns at once, possibly while the window is still open.
            while (!_closed) {
                try {
                    _lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
