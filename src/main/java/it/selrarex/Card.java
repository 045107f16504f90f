package it.selrarex;

import java.io.File;

public abstract class Card {
	
	/**
	 * M_* = member variables
	 */
	protected String m_Reader;// scelta del lettore di smart card
	protected String m_Library;// nome libreia pkcs11
	protected String m_LibraryPath;
	protected boolean m_askPIN;
	protected boolean m_freeLib;
	protected File m_fFullPath;
    private String lastLoadedLib;

	/**
	 * restituisce il nome del lettore (reader) di smart card
	 */
	public String getReader () {
		return m_Reader;
	}
	

	
	 /**
	  * Restituisce il nome della libreria pkcs11 della carta
	  */
    public String getLibrary() {
        return m_Library;
    }
    /**
     * Restituisce il percorso della libreria pkcs11
     */
    public String getLibraryPath() {
        return m_LibraryPath;
    }
    
    /**
     * Restituisce true se il chiamante deve chiedere all'utente di
     * digitare il PIN , altrimenti false
     */
    public boolean askPIN() {
        return m_askPIN;
    }
     /**
     * Restituisce il flag freeLib della carta
     */
    public boolean freeLib() {
        return m_freeLib;
    }
    
    public File getFullPath(){
        return m_fFullPath;
    }
    public String getlastLoadedLib(){
        return lastLoadedLib;
    }
	
	 /**
         * metodo setter di "m_fFullPath"
         * @param fpath 
         */
	public void setFullPath (File fpath) {
		this.m_fFullPath = fpath;
        
	}
        
        /**
         * metodo setter di "lastLoadedLib",utilizzato per salvare l'ultima
         * libreria caricata.
         * @param LastLoadedLib L'ultima libreria caricata
         */
        public void setLastLoadedLib(String LastLoadedLib){
            lastLoadedLib=LastLoadedLib;
        }
        
        /**
         * Stabilisce le condizioni di uguaglianza tra due carte
         * @param card
         */
    public abstract boolean isEqual(Card card); // così ogni figlio può fare i propri controlli
}
