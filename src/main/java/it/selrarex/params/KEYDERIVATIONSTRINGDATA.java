/*
 * Wraps one byte array and round-trips it through Java externalization as a single serialized
 * object, so a null array comes back as null.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class KEYDERIVATIONSTRINGDATA implements Externalizable
{
	public byte[]	m_data;


	public KEYDERIVATIONSTRINGDATA()
	{
		m_data = null;
	}
	/**
	 * Cloning keeps later caller changes out of this object, and a null argument throws
	 * NullPointerException.
	 */
	public KEYDERIVATIONSTRINGDATA(byte[] pData)
	{
		m_data = pData.clone();
	}

    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_data = (byte[]) in.readObject();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_data );
	}
}   // class
