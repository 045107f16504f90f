package com.elbedex.pknet.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The modal dialog of MessageBox: a message and an OK button.
 */
public class MessageDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public MessageDialog(MessageBox owner, Frame frame, String msgTitle, String msgPrompt)
	{
		super(frame, msgTitle, true);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> setVisible(false));
		layOut(this, msgPrompt, ok);
	}

	/**
	 * Puts the prompt above a row of buttons, the first one the default.
	 */
	static void layOut(JDialog dialog, String msgPrompt, JButton... buttons)
	{
		JPanel row = new JPanel(new FlowLayout());
		for (JButton button : buttons)
			row.add(button);
		JLabel prompt = new JLabel(msgPrompt);
		prompt.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		dialog.getContentPane().add(prompt, BorderLayout.CENTER);
		dialog.getContentPane().add(row, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(buttons[0]);
		dialog.pack();
	}
}
