/*
 * Holds one reader and library setting and tells whether another card matches it: the class must
 * be the same, the library path must be equal ignoring case, and this card's reader name must
 * appear inside the other card's reader name.
 */
package it.selrarex;

public class HIDCard extends Card
{
    HIDCard(String reader, String library, String library_path)
    {
        m_Reader = reader;
        m_Library = library;
        m_LibraryPath = library_path;
        m_askPIN = true;
        m_freeLib = true;
        m_fFullPath = null;
    }

    @Override
    public boolean isEqual(Card card)
    {
        // Exact class comparison, so an instance of a subclass never matches.
        boolean result = card.getClass().equals(this.getClass());
        if (result)
        {
            if (m_LibraryPath != null && m_LibraryPath.length() > 0)
            {
                if ((card.getLibraryPath() == null) || (card.getLibraryPath().length() == 0))
                    result = false;
                else
                    result = card.getLibraryPath().compareToIgnoreCase(m_LibraryPath) == 0;
            }
            if (result)
            {
                String reader = card.getReader();
                if (m_Reader != null && m_Reader.length() > 0)
                {
                    // A stored reader "Reader A" matches "Reader A 01"; an empty stored reader
                    // skips this check entirely.
                    if ((reader == null) || (reader.length() == 0))
                        result = false;
                    // cerco all'interno perchè la HID ha un suffisso dopo il nome del lettore
                    else if (reader.indexOf(m_Reader) < 0)
                        result = false;
                }
            }
        }
        return result;
    }

};
