package com.elbedex.pknet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Plays the user at the PIN dialog: each time it shows, types the PIN and presses OK, or
 * presses Cancel when the PIN is null. Also gives the PKNet properties of the test card.
 */
public class PinDialogUser extends Thread {

    public static final String PIN = "12345678";

    public volatile String pin;
    public final AtomicInteger dialogs = new AtomicInteger();

    public PinDialogUser(String pin) {
        this.pin = pin;
        setDaemon(true);
        start();
    }

    /** The home folder of the test card (stubs/make-card.sh), whose TS/TS.properties names the module. */
    public static String cardHome() {
        return System.getProperty("card.dir") + "/home";
    }

    public static Properties cardProperties() throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(cardHome() + "/TS/TS.properties")) {
            p.load(in);
        }
        return p;
    }

    public void run() {
        while (true) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = find(window, JOptionPane.class);
                JPasswordField field = find(window, JPasswordField.class);
                boolean showing;
                // under the tree lock, show() has posted COMPONENT_SHOWN (which resets the pane's value) by then
                synchronized (window.getTreeLock()) {
                    showing = window.isShowing();
                }
                if (showing && pane != null && field != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    String answer = pin;
                    try {
                        SwingUtilities.invokeAndWait(() -> {
                            field.setText(answer == null ? "" : answer);
                            pane.setValue(answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                        });
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    dialogs.incrementAndGet();
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component))
            return type.cast(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
