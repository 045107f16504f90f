/*
 * Pairs a Version with SSL3 random data for master-key derivation, and round-trips both through
 * Java externalization as two nested objects, version first.
 */
package it.selrarex.params;

import it.selrarex.Version;

import java.io.Externalizable;

public class SSL3MASTERKEYDERIVEParams implements Externalizable
{
	public Version		m_version;	// SSL3 version of master key.
    public SSL3RANDOMDATA	m_randomInfo;	// 32byte(Client & Server random data)


	public SSL3MASTERKEYDERIVEParams()
	{
		m_version = null;
        m_randomInfo = null;
	}
	/**
	 * Both arguments are kept by reference, and null is accepted for either because nothing here
	 * dereferences them.
	 */
	public SSL3MASTERKEYDERIVEParams(Version version, SSL3RANDOMDATA ri)
	{
		m_version = version;
        m_randomInfo = ri;
	}


    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_version = (Version) in.readObject();
        m_randomInfo = (SSL3RANDOMDATA) in.readObject();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_version );
        out.writeObject( m_randomInfo );
	}

}   // class
