package com.elbedex.pknet;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

/**
 * 
 * Utilita' di supporto alla gestione delle immagini
 * 
 * 
 */
class ImageUtils {
	/** Prefisso per gli errori restituiti */
	private static final String messagePrefix;

	/**
	 * Decodifica un'immagine da dati binari
	 * 
	 * @param b dati binari da decodificare
	 * @return l'immagine decodificata
	 * @throws PKNetException eccezioni varie di I/O o di lettura del formato
	 */
	static BufferedImage decodeImage(byte[] b) throws PKNetException {
		try {
			return toBufferedImage(Toolkit.getDefaultToolkit().createImage(b));
		} catch (Exception e) {
			throw new PKNetException(274, messagePrefix + e.getMessage());
		}
	}

	/**
	 * Controlla se l'immagine ha o no un canale alpha
	 * 
	 * @param img immagine da testare
	 * @return true se l'immagine ha un canale alpha
	 */
	private static boolean hasAlpha(Image img) {
		if (img instanceof BufferedImage) {
			BufferedImage bimage = (BufferedImage)img;
			return bimage.getColorModel().hasAlpha();
		} else {
			// Utilizza un pixel grabber per recuperare il color model dell'immagine
			PixelGrabber grabber = new PixelGrabber(img, 0, 0, 1, 1, false);

			try {
				grabber.grabPixels();
			} catch (InterruptedException e) {
				;
			}

			return grabber.getColorModel().hasAlpha();
		}
	}

	/**
	 * Converte qualsiasi altra immagine in un BufferedImage 
	 * 
	 * @param image immagine da convertire
	 * @return buffered image
	 */
	static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		image = (new ImageIcon(image)).getImage();
		boolean hasAlpha = hasAlpha(image);
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

		try {
			int transparency = Transparency.OPAQUE;
			if (hasAlpha) {
				transparency = Transparency.BITMASK;
			}

			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), transparency);
		} catch (Exception e) {
			;
		}

		if (bimage == null) {
			int imageType = BufferedImage.TYPE_INT_RGB;
			if (hasAlpha) {
				imageType = BufferedImage.TYPE_INT_ARGB;
			}

			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), imageType);
		}

		Graphics g = bimage.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bimage;
	}

	static {
		// Decodifica con XOR su chiave ciclica di cinque valori; il primo carattere viene sempre elaborato
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 36;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		messagePrefix = (new String(chars)).intern();
	}
}
