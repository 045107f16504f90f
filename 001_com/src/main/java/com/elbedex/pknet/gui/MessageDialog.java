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
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		JLabel prompt = new JLabel(msgPrompt);
		prompt.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(prompt, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
	}
}
