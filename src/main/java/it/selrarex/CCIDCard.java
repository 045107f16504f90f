/*
 * Models a smart card recognised by its answer-to-reset (ATR) bytes and reader name, together with
 * the library settings kept in Card. Each public constructor ends in one of two init methods.
 * These parse hex strings through HexString, AND the optional mask into the stored ATR, and fill
 * in the library name, path and the askPIN and freeLib flags. isEqual then matches another card of
 * the exact same class by masked ATR bytes and by a reader-name substring.
 */
package it.selrarex;

import it.selrarex.util.HexString;

import java.io.File;

//definisce la carta CCID ,
public class CCIDCard extends Card {
    /**
     * Held already ANDed with m_ATRMask, so a comparison only has to mask the other card's bytes.
     */
    protected byte[] m_ATR;
    /**
     * Null means the ATR must match byte for byte; a zero byte in the mask makes that position
     * match anything.
     */
    protected byte[] m_ATRMask;

    //metodo costruttore 1, possiede 5 parametri
    public CCIDCard (String reader, String ATR, String ATRMask, String library,
                     String sPath) {
        init (reader, ATR, ATRMask, library, sPath);
    }
    //metodo costruttore 2, possiede 4 parametri
    public CCIDCard (String reader, String ATR, String ATRMask, String sPath) {
        // Splits a full path into directory and file name, e.g. /usr/lib/libx.so gives library
        // libx.so and path /usr/lib; a bare file name has no parent, so the path becomes null.
        File fLib = new File (sPath);
        String sLibPathName = fLib.getParent ();
        init (reader, ATR, ATRMask, fLib.getName (), sLibPathName);
    }

    //metodo init con 5 parametri
    protected void init (String reader, String ATR, String ATRMask, String library,
                         String libraryPath) {
        m_Reader = reader;
        if (ATR != null && ATR.length () > 0)
            m_ATR = HexString.parseHexString (ATR);
        if (ATRMask != null && ATRMask.length () > 0)
            m_ATRMask = HexString.parseHexString (ATRMask);
        else
            m_ATRMask = null;
        // apply ATRMask to ATR, so equality is better
        if (m_ATRMask != null) {
            for (int i = 0; i < m_ATRMask.length; i++) {
                // Example: ATR byte 0x3B with mask byte 0xF0 is stored as 0x30.
                m_ATR [i] &= m_ATRMask [i];
            }
        }
        m_Library = library;
        m_LibraryPath = libraryPath;
        // This init takes no flags, so both default to true and the full path stays null until
        // setFullPath is called.
        m_askPIN = true; // valore di default
        m_freeLib = true; // valore di default
        m_fFullPath=null;// valore di default

    }

    //costruttore 3 che possiede 6 parametri
    public CCIDCard (String reader, String ATR, String ATRMask, String library, boolean askPIN, boolean freeLib) {
        init (reader, ATR, ATRMask, library, askPIN, freeLib, null);
    }

    //costruttore 4 con 7 parametri
    public CCIDCard (String reader, String ATR, String ATRMask, String library, boolean askPIN, boolean freeLib,String libraryPath) {
        init (reader, ATR, ATRMask, library, askPIN, freeLib, libraryPath);
    }
    //metodo init con 7 parametri
    protected void init (String reader, String ATR, String ATRMask, String library, boolean askPIN, boolean freeLib,String libraryPath) 
    {
        m_Reader = reader;
        m_ATR = HexString.parseHexString (ATR);
        if (ATRMask != null && ATRMask.length () > 0)
                m_ATRMask = HexString.parseHexString (ATRMask);
        else
            m_ATRMask = null;
        // apply ATRMask to ATR, so equality is better
        if (m_ATRMask != null) {
            for (int i = 0; i < m_ATRMask.length; i++) {
                m_ATR [i] &= m_ATRMask [i];
            }
        }
        m_Library = library;
        m_LibraryPath = libraryPath;
        m_askPIN = askPIN;
        m_freeLib = freeLib;
        m_fFullPath=null;// valore di default
        }
        
	/**
	 * Keeps the given array itself, with no mask and no library; m_LibraryPath keeps its null
	 * default.
	 */
	CCIDCard (String reader, byte [] atr) {
		m_Reader = reader;
		m_ATR = atr;
		m_ATRMask = null;
		m_Library = null;
		m_askPIN = true;
		m_freeLib = true;
		m_fFullPath = null;
	}
        
    public byte[] getATR() {
        return m_ATR;
    }
    public byte[] getATRMask() {
        return m_ATRMask;
    }
	
    //stabilisce le condizioni di uguaglianza tra due oggetti di tipo card
	public boolean isEqual (Card card) {
        // getClass equality demands the exact same runtime class, so the cast on the next line
        // cannot fail.
        if (!card.getClass ().equals (this.getClass ())) // use of equals, so subclasses are treated too
            return false;
        byte [] CardATR = ((CCIDCard) card).getATR ();
        // compare ATR
        if (m_ATR.length != CardATR.length)
            return false;
        if (m_ATRMask == null) {
            for (int i = 0; i < CardATR.length; i++) {
                if (m_ATR [i] != CardATR [i])
                    return false;
            }
        } else {
            for (int i = 0; i < CardATR.length && i < m_ATRMask.length; i++) {
                // The other card's byte is masked with this card's mask before the test, and only
                // indices covered by the mask are compared.
                if (m_ATR [i] != (CardATR [i] & m_ATRMask [i]))
                    return false;
            }
        }
        // compare readers names
        String cardReader = card.getReader ();
        // A null or empty stored reader name matches any reader.
        if (m_Reader == null)
            return true;
        if (m_Reader.length () > 0) {
            if (cardReader == null || cardReader.length () == 0)
                return false;
            // Substring test: a stored name Reader matches a card whose reader is USB Reader 0.
            if (cardReader.indexOf (m_Reader) < 0)
                return false;
        }
        return true;
    }
}
