/*
 * Pairs an RC2 effective-bit count with a CBC initialization vector and round-trips both through
 * Java externalization, the int first and then the array as one object.
 */
package it.selrarex.params;

import java.io.Externalizable;

// RC2-CBC-PARAMS
public class RC2CBCParams implements Externalizable
{
	public int			m_effectiveBits;	// effective bits to be used for a given key
	public byte[]		m_iv;				// CBC initialization vector


	public RC2CBCParams()
	{
		m_effectiveBits = 0;
		m_iv = null;
	}
	/**
	 * The IV is cloned, so a null iv throws NullPointerException and the caller's later changes do
	 * not reach this object.
	 */
	public RC2CBCParams(int effectiveBits, byte[] iv)
	{
		m_effectiveBits = effectiveBits;
		m_iv = iv.clone();
	}

    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_effectiveBits = in.readInt();
		m_iv = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_effectiveBits );
        out.writeObject( m_iv );
    }

}   // class
