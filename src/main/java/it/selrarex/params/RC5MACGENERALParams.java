/*
 * Holds an RC5 word size, round count and MAC length as three ints, and round-trips them through
 * Java externalization as three four-byte values in that order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class RC5MACGENERALParams implements Externalizable
{
	public int			m_wordSize;		// wordsize in bits
	public int			m_rounds;		// number of rounds
	public int			m_macLength;	// Length of MAC in bytes


	/**
	 * These zeros are placeholders: externalization creates the object this way, and readExternal
	 * then fills every field.
	 */
	public RC5MACGENERALParams()
	{
		m_wordSize = 0;
		m_rounds = 0;
		m_macLength = 0;
	}
	public RC5MACGENERALParams(int wordSize, int rounds, int macLength)
	{
		m_wordSize = wordSize;
		m_rounds = rounds;
		m_macLength = macLength;	
	}

    /**
     * The stream is untagged, so reordering these reads would swap values without raising any
     * error.
     */
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_wordSize = in.readInt();
        m_rounds   = in.readInt();
		m_macLength = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_wordSize );
        out.writeInt( m_rounds );
        out.writeInt( m_macLength );
	}

}   // class
