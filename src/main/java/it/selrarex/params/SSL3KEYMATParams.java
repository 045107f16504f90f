/*
 * Bundles the inputs for SSL3 key-material derivation (MAC, key and IV sizes in bits, an export
 * flag and the random data) with a slot for the resulting SSL3KEYMATOUT. It round-trips all of
 * this through Java externalization. The three ints and the boolean go out as primitives, then the
 * random data and the result go out as nested objects, each serialized by its own class.
 */
package it.selrarex.params;

import java.io.Externalizable;

// calculates keys for the consequent encrypt sessions
public class SSL3KEYMATParams implements Externalizable
{
	public int		m_macSizeInBits;
	public int		m_keySizeInBits;
	public int		m_ivSizeInBits;
	public boolean	m_isExport;
	public SSL3RANDOMDATA	m_randomInfo;
	public SSL3KEYMATOUT	m_returnedKeyMaterial;	// out only


	public SSL3KEYMATParams()
	{
		m_macSizeInBits = 0;
		m_keySizeInBits = 0;
		m_ivSizeInBits = 0;
		m_isExport = false;
		m_randomInfo = null;
		m_returnedKeyMaterial = null;
	}
	
	/**
	 * Suggested way to use.
	 */
	public SSL3KEYMATParams(int mac, int key, int iv, boolean isExport, SSL3RANDOMDATA ri)
	{
		// ri is kept by reference, not copied, so changes to it after construction show through.
		m_macSizeInBits = mac;
		m_keySizeInBits = key;
		m_ivSizeInBits = iv;
		m_isExport = isExport;
		m_randomInfo = ri;
		// The result slot starts null and is serialized as a null object until something fills it.
		m_returnedKeyMaterial = null;
	}


     /**
      * The casts throw ClassCastException if the stream holds objects of other types at these
      * positions, while nulls pass through.
      */
     public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_macSizeInBits = in.readInt();
        m_keySizeInBits = in.readInt();
        m_ivSizeInBits = in.readInt();
        m_isExport = in.readBoolean();
        m_randomInfo = (SSL3RANDOMDATA) in.readObject();
        m_returnedKeyMaterial = (SSL3KEYMATOUT) in.readObject();
	}

     public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_macSizeInBits );
        out.writeInt( m_keySizeInBits );
        out.writeInt( m_ivSizeInBits );
        out.writeBoolean( m_isExport );
        out.writeObject( m_randomInfo );
        out.writeObject( m_returnedKeyMaterial );
	}

}   // class
