/*
 * Bundles a sender/receiver flag and three byte arrays for a key-derivation call, and round-trips
 * them through Java externalization. writeExternal emits the boolean and then the arrays in field
 * order, and readExternal must consume them in that same order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class KeaDeriveParams implements Externalizable
{
	public boolean	m_isSender;	// sender/receiver parameter
	public byte[]	m_randomA;	// part of Rs, Rr
	public byte[]	m_randomB;	// other part of Rs, Rr
	public byte[]	m_publicData;	// public data


	public KeaDeriveParams()
	{
		m_isSender = false;
		m_randomA = null;
		m_randomB = null;
		m_publicData = null;
	}
	/**
	 * The arrays are stored by reference, not cloned, so later changes by the caller show through
	 * here and null arguments are accepted.
	 */
	public KeaDeriveParams(boolean isSender, byte[] rA, byte[] rB, byte[] pData)
	{
		m_isSender   = isSender;
		m_randomA    = rA;
		m_randomB    = rB;
		m_publicData = pData;
    }
    
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_isSender   = in.readBoolean();
		m_randomA    = (byte[]) in.readObject();
        m_randomB    = (byte[]) in.readObject();
        m_publicData = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeBoolean( m_isSender );
		out.writeObject( m_randomA );
        out.writeObject( m_randomB );
        out.writeObject( m_publicData );
    }
}   // class
