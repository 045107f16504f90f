/*
 * Styled Swing editor kit whose views come from a StyledViewFactory instead of the inherited
 * factory.
 */
package com.elbedex.pknet.gui;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class MyEditorKit extends StyledEditorKit
{

	private static final long serialVersionUID = -3359805293146029779L;
	
	@Override
	public ViewFactory getViewFactory()
	{
		// Each call returns a new factory instance.
		return new StyledViewFactory();
	}
	
}
