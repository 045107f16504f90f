/*
 * Gathers six byte arrays for a SKIPJACK private-key wrap: the password, public data, random value
 * and the Diffie-Hellman prime, base and subprime. It round-trips them through Java
 * externalization. writeExternal emits each array as one object in declaration order, and
 * readExternal must read them back in exactly that order, because every entry is a plain byte
 * array and a swap would go unnoticed.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class SKIPJACKPRIVATEWRAPParams implements Externalizable
{
	public byte[]	m_password;		//KEA password
	public byte[]	m_publicData;	// public data
	public byte[]	m_randomA;		// random data
	public byte[]	m_primeP;		// prime of Diffie-Helman
	public byte[]	m_baseG;		//base parameter
	public byte[]	m_subPrimeQ;	// subprime Q


	public SKIPJACKPRIVATEWRAPParams()
	{
		m_password = null;
		m_publicData = null;
		m_randomA = null;
		m_primeP = null;
		m_baseG = null;
		m_subPrimeQ = null;
	}
	/**
	 * Every argument is cloned, so each one must be non-null or NullPointerException is thrown
	 * partway through construction.
	 */
	public SKIPJACKPRIVATEWRAPParams(byte[] password, byte[] data, byte[] a, byte[] p, byte[] g, byte[] sub)
	{
		m_password  = password.clone();
		m_publicData = data.clone();
		m_randomA   = a.clone();
		m_primeP    = p.clone();
		m_baseG     = g.clone();
		m_subPrimeQ = sub.clone();
	}


    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_password = (byte[]) in.readObject();
        m_publicData = (byte[]) in.readObject();
        m_randomA = (byte[]) in.readObject();
        m_primeP = (byte[]) in.readObject();
        m_baseG = (byte[]) in.readObject();
        m_subPrimeQ = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_password );
        out.writeObject( m_publicData );
        out.writeObject( m_randomA );
        out.writeObject( m_primeP );
        out.writeObject( m_baseG );
        out.writeObject( m_subPrimeQ );
    }
}   // class
