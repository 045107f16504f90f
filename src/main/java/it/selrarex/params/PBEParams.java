/*
 * Holds password-based encryption inputs (an init vector, password, salt and iteration count) and
 * round-trips them through Java externalization. The three arrays are written as objects before
 * the iteration int, and readExternal must read them back in that order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class PBEParams implements Externalizable
{
	/**
	 * Used only for DES caller specified.
	 */
	public byte[]	m_initVector;
	public byte[]	m_password;
	public byte[]	m_salt;
	public int		m_iteration;


    
    
	public PBEParams()
	{
		m_initVector   = null;
		m_password     = null;
		m_salt         = null;
		m_iteration    = 0;
	}
	/**
	 * Each array is cloned, so the caller may reuse or overwrite its own copies. Any null
	 * argument, the init vector included, throws NullPointerException.
	 */
	public PBEParams(byte[] initv, byte[] pswd, byte[] salt, int iteration)
	{
		m_password = pswd.clone();
		m_salt = salt.clone();
		m_iteration = iteration;
		m_initVector = initv.clone();
    }
    
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_initVector      = (byte[]) in.readObject();
        m_password        = (byte[]) in.readObject();
        m_salt            = (byte[]) in.readObject();
        m_iteration       = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_initVector );
        out.writeObject( m_password );
        out.writeObject( m_salt );
        out.writeInt( m_iteration );
	}

}   // class
