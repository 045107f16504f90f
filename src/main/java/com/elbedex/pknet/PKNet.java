package com.elbedex.pknet;

import com.elbedex.pknet.util.Utils;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.AccessController;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Entry point of the PKNet library: its properties, the credentials of the token in use, the
 * PIN dialog and the trace.
 */
public class PKNet
{
	/** Properties given to init: Log, SelrarexLibraryPath, ... */
	protected static Properties m_properties = new Properties();

	private static ICredentials m_credentials = null;

	/**
	 * Keeps the properties and starts the library in a privileged block.
	 */
	public static void init(Properties properties)
	{
		m_properties = properties;
		AccessController.doPrivileged(new StartPKNetAction());
	}

	static void initialize()
	{
		m_credentials = new SelrarexCredentials();
		trace("PKNet started");
	}

	/**
	 * The credentials of the token in use (a smart card through the Selrarex wrapper).
	 */
	public static ICredentials GetCredentials()
	{
		return m_credentials;
	}

	public static String getProperty(String key, String defaultValue)
	{
		return m_properties.getProperty(key, defaultValue);
	}

	public static int getProperty(String key, int defaultValue)
	{
		return Integer.decode(getProperty(key, Integer.toString(defaultValue))).intValue();
	}

	public static void trace(String message)
	{
		if (isEnabled("Log"))
			System.out.println("PKNet: " + message);
	}

	public static void errorTrace(String message)
	{
		if (isEnabled("Log"))
			System.err.println("PKNet: " + message);
	}

	public static void errorTrace(String message, Throwable cause)
	{
		errorTrace(message);
		if (isEnabled("Log"))
			cause.printStackTrace();
	}

	public static String getPIN() throws PKNetException
	{
		return getPIN(0);
	}

	/**
	 * Asks the user for a PIN in a modal dialog: 0 the token PIN, 1 the secondary authentication
	 * PIN, 3 the current, 4 the new and 5 the confirmed new PIN of a PIN change.
	 * @throws PKNetException 771 when the user cancels
	 */
	public static String getPIN(int type) throws PKNetException
	{
		ResourceBundle bundle = getBundle("com.elbedex.pknet.gui.PkNetDialogResourceBundle");
		final JPasswordField field = new JPasswordField(16);
		JOptionPane pane = new JOptionPane(new Object[] { new JLabel(bundle.getString("pin.prompt" + type)), field },
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(getWindowsParent(), bundle.getString("pin.title"));
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				field.requestFocusInWindow();
			}
		});
		dialog.setVisible(true);
		dialog.dispose();
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
			throw new PKNetException(771, "PIN entry cancelled.");
		return new String(field.getPassword());
	}

	public static ResourceBundle getBundle(String name)
	{
		return ResourceBundle.getBundle(name);
	}

	/**
	 * The window the dialogs belong to; none is set, so they are centred on the screen.
	 */
	public static Frame getWindowsParent()
	{
		return null;
	}

	public static boolean isExternalGUIEnabled()
	{
		return isEnabled("ExternalGUI");
	}

	public static boolean isRequiredDriversEnabled()
	{
		return isEnabled("RequiredDrivers");
	}

	public static boolean isTokenPresent() throws PKNetException
	{
		return m_credentials.isTokenPresent();
	}

	/**
	 * Checks that the card's PKCS#11 module named by SelrarexLibraryPath is installed.
	 */
	static void install() throws PKNetException
	{
		String library = getProperty("SelrarexLibraryPath", null);
		if (library == null || !new File(library).isFile())
			throw new PKNetException(272, "Card library not found: " + library);
		trace("Card library found: " + library);
	}

	/**
	 * Reads the secondary authentication PIN from the first line at PIN_2NDAUTH_URL.
	 */
	static String getPINFromURL() throws IOException
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(getProperty("PIN_2NDAUTH_URL", "")).openStream()))) {
			return in.readLine();
		}
	}

	/**
	 * Loads com.elbedex.security.SecAuth, which sets SecondaryAuthentication.m_sPinSecAuth.
	 */
	static boolean loadClassSecAuth()
	{
		try {
			Class.forName("com.elbedex.security.SecAuth");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static int arraycompare(byte[] byte1, int offset1, int len1, byte[] byte2, int offset2, int len2)
	{
		return Utils.arraycompare(byte1, offset1, len1, byte2, offset2, len2);
	}

	private static boolean isEnabled(String key)
	{
		return "true".equalsIgnoreCase(getProperty(key, "false"));
	}
}
