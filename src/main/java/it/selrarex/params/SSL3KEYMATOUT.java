/*
 * Holds the results of SSL3 key-material derivation: four int handles for the client and server
 * MAC secrets and keys, plus the client and server IVs. It round-trips them through Java
 * externalization. The stream order is client key, client MAC secret, server key, server MAC
 * secret, and then the two IVs as objects. readExternal relies on that same order.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class SSL3KEYMATOUT implements Externalizable
{
	public int		m_hClientMacSecret;
	public int		m_hServerMacSecret;
	public int		m_hClientKey;
	public int		m_hServerKey;
	public byte[]	m_ivClient;
	public byte[]	m_ivServer;


	public SSL3KEYMATOUT()
	{
		m_hClientMacSecret = 0;
		m_hServerMacSecret = 0;
		m_hClientKey = 0;
		m_hServerKey = 0;
		m_ivClient = null;
		m_ivServer = null;
	}
	/**
	 * The argument order puts MAC secrets before keys, which differs from the stream order, so
	 * positional callers must follow this signature and not writeExternal. Both IVs are cloned, so
	 * null ones throw NullPointerException.
	 */
	public SSL3KEYMATOUT(int cMac, int sMac, int cKey, int sKey, byte[] ivc, byte[] ivs)
	{
		m_hClientKey       = cKey;       //   CK_OBJECT_HANDLE hClientKey;
		m_hClientMacSecret = cMac; //   CK_OBJECT_HANDLE hClientMacSecret;
		m_hServerKey       = sKey; //   CK_OBJECT_HANDLE hServerKey;
		m_hServerMacSecret = sMac; //   CK_OBJECT_HANDLE hServerMacSecret;
		m_ivClient         = ivc.clone(); //   CK_BYTE_PTR pIVClient;
		m_ivServer         = ivs.clone(); //   CK_BYTE_PTR pIVServer;
	}


    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_hClientKey       = in.readInt();
        m_hClientMacSecret = in.readInt();
        m_hServerKey       = in.readInt();
        m_hServerMacSecret = in.readInt();
        m_ivClient = (byte[]) in.readObject();
        m_ivServer = (byte[]) in.readObject();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_hClientKey );
        out.writeInt( m_hClientMacSecret );
        out.writeInt( m_hServerKey );
        out.writeInt( m_hServerMacSecret );
        out.writeObject( m_ivClient );
        out.writeObject( m_ivServer );
    }

}   // class
