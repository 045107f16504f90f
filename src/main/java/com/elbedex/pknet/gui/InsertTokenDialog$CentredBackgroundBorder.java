package com.elbedex.pknet.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

public class InsertTokenDialog$CentredBackgroundBorder implements Border
{
	private final BufferedImage image;
	final InsertTokenDialog dialog;

	public InsertTokenDialog$CentredBackgroundBorder(InsertTokenDialog dialog, BufferedImage image)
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
