package com.elbedex.pknet.gui;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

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
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		MessageDialog.layOut(this, msgPrompt, ok, cancel);
	}
}
