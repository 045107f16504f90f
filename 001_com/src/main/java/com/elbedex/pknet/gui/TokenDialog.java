package com.elbedex.pknet.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog of InsertTokenDialog: a prompt with OK (look for the token again) and Cancel.
 */
public class TokenDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** True when the user closed the dialog with Cancel. */
	boolean canceled = false;

	public TokenDialog(InsertTokenDialog owner, Frame frame, String msgTitle, String msgPrompt, boolean modal, ResourceBundle bundle)
	{
		super(frame, msgTitle, modal);
		JButton ok = new JButton(bundle.getString("button.ok"));
		JButton cancel = new JButton(bundle.getString("button.cancel"));
		ok.addActionListener(e -> { canceled = false; setVisible(false); });
		cancel.addActionListener(e -> { canceled = true; setVisible(false); });
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		buttons.add(cancel);
		JLabel prompt = new JLabel(msgPrompt);
		prompt.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(prompt, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		pack();
	}
}
