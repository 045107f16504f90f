package com.elbedex.pknet.gui;

import com.elbedex.pknet.Credential;
import com.elbedex.pknet.PKNet;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Lets the user choose the signing credential among those of the token, by the holder's name
 * and the expiry date of the certificate.
 */
public class CredentialListDialog
{
	/**
	 * @return the chosen credential, null if the user cancelled
	 */
	public Credential selectCredential(Frame owner, Credential[] credentials)
	{
		ResourceBundle bundle = PKNet.getBundle("com.elbedex.pknet.gui.PkNetDialogResourceBundle");
		String[] names = new String[credentials.length];
		for (int i = 0; i < credentials.length; i++)
			names[i] = (i + 1) + ". " + credentials[i].getCommonName() + " (" + credentials[i].getExpDate() + ")";
		Object choice = JOptionPane.showInputDialog(owner, bundle.getString("credential.prompt"), bundle.getString("credential.title"),
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(choice))
				return credentials[i];
		}
		return null;
	}
}
