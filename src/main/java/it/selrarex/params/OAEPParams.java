/*
 * Carries three int selectors and an optional source byte array for OAEP padding, and round-trips
 * them through Java externalization. The three ints go out first and the array goes last as one
 * object, and readExternal takes them back in exactly that order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class OAEPParams implements Externalizable
{
	public int		m_hashAlg;		// Obj Id in PKCS#1
	public int		m_mgf;			// Mask Generation Function Algorithm
	public int		m_source;		// Data Source Parameter
	public byte[]	m_sourceData;	// Data Source specifier
	

	/**
	 * These defaults set fixed selector values and no source data, so a null m_sourceData is a
	 * normal state after construction.
	 */
	public OAEPParams()
	{
		m_hashAlg    = 544;
		m_mgf        = 1;
		m_source     = 1;
		m_sourceData = null;
    }
	/**
	 * The array is stored by reference, so the caller's later changes show through.
	 */
	public OAEPParams(int hashAlg, int mgf, int source, byte[] sourceData)
	{
		m_hashAlg    = hashAlg;
		m_mgf        = mgf;
		m_source     = source;
		m_sourceData = sourceData;
	}


    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_hashAlg    = in.readInt();
        m_mgf        = in.readInt();
        m_source     = in.readInt();
        m_sourceData = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_hashAlg );
        out.writeInt( m_mgf );
        out.writeInt( m_source );
        out.writeObject( m_sourceData );
    }
}   // class
