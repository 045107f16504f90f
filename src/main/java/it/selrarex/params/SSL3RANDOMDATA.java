/*
 * Holds the client and server random byte arrays and serializes them through Externalizable,
 * writing and reading both as objects.
 */
package it.selrarex.params;

import java.io.Externalizable;

// client and server random data of an SSL3 handshake
public class SSL3RANDOMDATA implements Externalizable
{
	public byte[]	m_clientRandom;
	public byte[]	m_serverRandom;


	public SSL3RANDOMDATA()
	{
		m_clientRandom = null;
		m_serverRandom = null;
	}


    /**
     * Reads in the order writeExternal writes, client random first; changing either side alone
     * swaps the two arrays.
     */
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_clientRandom = (byte[]) in.readObject();
        m_serverRandom = (byte[]) in.readObject();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_clientRandom );
        out.writeObject( m_serverRandom );
	}

}   // class
