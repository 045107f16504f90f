package com.elbedex.pknet.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

/**
 * This class is used to show a dialog window with a message.
 */
public class MessageBox
{
	public MessageBox()
	{
	}

	/**
	 * Shows the message box.
	 * @param owner The frame whose screen is used to place the dialog, may be null.
	 * @param msgTitle A string representing the title to be show in the dialog window.
	 * @param msgPrompt A string representing the message to be shown in the dialog window.
	 */
	public void showMessage(Frame owner, String msgTitle, String msgPrompt)
	{
		GraphicsConfiguration configuration = owner != null ? owner.getGraphicsConfiguration() : null;

		// Create the parent frame and the dialog itself
		Frame msgBoxFrame = new Frame("", configuration);
		MessageDialog msgBoxDialog = new MessageDialog(this, msgBoxFrame, msgTitle, msgPrompt);

		// Calculate the centre point of the screen
		msgBoxFrame.setVisible(false);
		msgBoxFrame.toFront();
		if (configuration != null)
		{
			Rectangle screenBounds = configuration.getBounds();
			msgBoxDialog.setLocation(
				screenBounds.x + screenBounds.width / 2 - screenBounds.width / 6,
				screenBounds.y + screenBounds.height / 2 - screenBounds.height / 6);
		}
		else
		{
			Dimension screenSize = msgBoxFrame.getToolkit().getScreenSize();

			msgBoxDialog.setLocation(
				screenSize.width / 2 - screenSize.width / 6,
				screenSize.height / 2 - screenSize.height / 6);
		}

		msgBoxDialog.setVisible(true);
		msgBoxDialog.toFront();
		
		msgBoxFrame.dispose();
		msgBoxDialog.dispose();
	}

}
