/*
 * Holds an RC5 word size and round count plus a CBC initialization vector, and round-trips them
 * through Java externalization as two ints followed by the IV as one object.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class RC5CBCParams implements Externalizable
{
	public int			m_wordSize;	// wordsize in bits
	public int			m_rounds;	// number of rounds
    public byte[]		m_iv;		// CBC initialization vector
    
	public RC5CBCParams()
	{
		m_wordSize = 0;
		m_rounds = 0;
		m_iv = null;
	}
	/**
	 * The IV is cloned, so a null iv throws NullPointerException.
	 */
	public RC5CBCParams(int wordSize, int rounds, byte[] iv)
	{
		m_wordSize = wordSize;
		m_rounds = rounds;
		m_iv = iv.clone();	
	}

    /**
     * Reads must mirror writeExternal's order because the two ints carry no tags to tell them
     * apart.
     */
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_wordSize = in.readInt();
        m_rounds   = in.readInt();
		m_iv = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_wordSize );
        out.writeInt( m_rounds );
        out.writeObject( m_iv );
    }

}   // class
