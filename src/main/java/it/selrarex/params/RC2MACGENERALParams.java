/*
 * Holds two ints, an RC2 effective-bit count and a MAC length, and round-trips them through Java
 * externalization as two four-byte values in that order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class RC2MACGENERALParams implements Externalizable
{
	public int			m_effectiveBits;	// effective bits to be used for a given key
	public int			m_macLength;		// Length of MAC in bytes


	public RC2MACGENERALParams()
	{
		m_effectiveBits = 0;
		m_macLength = 0;
    }
	public RC2MACGENERALParams(int effectiveBits, int macLength)
	{
		m_effectiveBits = effectiveBits;
		m_macLength = macLength;
	}


    /**
     * Both values are plain ints with no tags, so swapping these reads would silently exchange
     * them.
     */
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_effectiveBits = in.readInt();
        m_macLength     = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_effectiveBits );
        out.writeInt( m_macLength );
	}

}   // class
