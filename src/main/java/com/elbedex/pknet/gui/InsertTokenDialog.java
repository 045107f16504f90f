package com.elbedex.pknet.gui;

import com.elbedex.pknet.PKNet;
import com.elbedex.pknet.PKNetException;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.border.Border;

/**
 * This class manages the GUI that asks the user to insert a token and
 * waits until a token is present or the user cancels.
 */
public class InsertTokenDialog
{
	/**
	 * Displays a dialog asking the user to insert the token, centred on the
	 * screen of the given owner frame, and checks for a token each time the
	 * dialog is closed.
	 * <p>
	 * The call to this method returns only:<br>
	 * <ul>
	 * <li>when a token has been found;</li>
	 * <li>or if the user cancels the search for the token;</li>
	 * <li>when an exception condition (<code>PKNetException</code>) is met.</li>
	 * </ul>
	 * @param owner the frame whose screen is used to place the dialog, may be null
	 * @return true if a token is present, false if the user canceled.
	 */
	public boolean showInsertToken(Frame owner) throws PKNetException
	{
		GraphicsConfiguration configuration = owner != null ? owner.getGraphicsConfiguration() : null;

		ResourceBundle bundle = PKNet.getBundle(strings[3]);

		// Get needed message
		String msgTitle	 = bundle.getString(strings[2]);
		String msgPrompt = bundle.getString(strings[1]);

		Frame insertTokenFrame = new Frame(strings[0], configuration);
		TokenDialog insertTokenDialog = new TokenDialog(this, insertTokenFrame, msgTitle, msgPrompt, true, bundle);

		// Calculate the centre point of the screen
		insertTokenFrame.setVisible(false);
		insertTokenFrame.toFront();
		if (configuration != null)
		{
			Rectangle screenBounds = configuration.getBounds();
			insertTokenDialog.setLocation(
				screenBounds.x + screenBounds.width / 2 - screenBounds.width / 6,
				screenBounds.y + screenBounds.height / 2 - screenBounds.height / 6);
		}
		else
		{
			Dimension screenSize = insertTokenFrame.getToolkit().getScreenSize();

			insertTokenDialog.setLocation(
				screenSize.width / 2 - screenSize.width / 6,
				screenSize.height / 2 - screenSize.height / 6);
		}

		do
		{
			insertTokenDialog.toFront();
			insertTokenDialog.setVisible(true);
			
			boolean tokenPresent;

			if (insertTokenDialog.canceled)
			{
				insertTokenFrame.dispose();
				insertTokenDialog.dispose();
				return false;
			}
			else
			{
				insertTokenFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					tokenPresent = PKNet.isTokenPresent();
				} catch (PKNetException e) {
					insertTokenFrame.dispose();
					insertTokenDialog.dispose();
					throw e;
				}
				insertTokenFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			}
			if (tokenPresent)
			{
				insertTokenFrame.dispose();
				insertTokenDialog.dispose();
				return true;
			}
		}
		while (true);
	}

	/**
	 * Displays a dialog asking the user to insert the token, centred on the
	 * default screen, and checks for a token each time the dialog is closed.
	 * <p>
	 * The call to this method returns only:<br>
	 * <ul>
	 * <li>when a token has been found;</li>
	 * <li>or if the user cancels the search for the token;</li>
	 * <li>when an exception condition (<code>PKNetException</code>) is met.</li>
	 * </ul>
	 * @return true if a token is present, false if the user canceled.
	 */
	public boolean showInsertToken() throws PKNetException
	{
		ResourceBundle bundle = PKNet.getBundle(strings[3]);

		// Get needed message
		String msgTitle	 = bundle.getString(strings[2]);
		String msgPrompt = bundle.getString(strings[1]);

		Frame insertTokenFrame = new Frame("");
		TokenDialog insertTokenDialog = new TokenDialog(this, insertTokenFrame, msgTitle, msgPrompt, true, bundle);

		// Calculate the centre point of the screen
		{
			insertTokenFrame.setVisible(false);
			insertTokenFrame.toFront();

			Dimension screenSize = insertTokenFrame.getToolkit().getScreenSize();

			insertTokenDialog.setLocation(
				screenSize.width / 2 - screenSize.width / 6,
				screenSize.height / 2 - screenSize.height / 6);
		}

		do
		{
			insertTokenDialog.toFront();
			insertTokenDialog.setVisible(true);
			
			boolean tokenPresent;

			if (insertTokenDialog.canceled)
			{
				insertTokenFrame.dispose();
				insertTokenDialog.dispose();
				return false;
			}
			else
			{
				insertTokenFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					tokenPresent = PKNet.isTokenPresent();
				} catch (PKNetException e) {
					insertTokenFrame.dispose();
					insertTokenDialog.dispose();
					throw e;
				}
				insertTokenFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			}
			if (tokenPresent)
			{
				insertTokenFrame.dispose();
				insertTokenDialog.dispose();
				return true;
			}
		}
		while (true);
	}

    private static final String[] strings;
    static
    {
    	// Each entry is decoded by XOR with a repeating five character key
    	String[] encoded = { "", "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int i = 0; i < encoded.length; i++)
    	{
    		char chars[] = encoded[i].toCharArray();
    		for (int k = 0; k < chars.length; k++)
    			chars[k] ^= (k % 5) == 0 ? 'h' : ((k % 5) == 1 ? 'H' : ((k % 5) == 2 ? '8' : ((k % 5) == 3 ? 'b' : '-')));
    		decoded[i] = new String(chars).intern();
    	}
    	strings = decoded;
    }

	public static class CentredBackgroundBorder implements Border
	{
		private final BufferedImage image;
		final InsertTokenDialog dialog;

		public CentredBackgroundBorder(InsertTokenDialog dialog, BufferedImage image)
		{
			this.dialog = dialog;
			this.image = image;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
		{
			int deltaWidth = width - image.getWidth();
			int deltaHeight = height - image.getHeight();

			Graphics2D g2d = (Graphics2D)g;
			g2d.drawRenderedImage(image, AffineTransform.getTranslateInstance(x + deltaWidth / 2, y + deltaHeight / 2));
		}

		public Insets getBorderInsets(Component c)
		{
			return new Insets(0, 0, 0, 0);
		}

		public boolean isBorderOpaque()
		{
			return true;
		}
	}
}
