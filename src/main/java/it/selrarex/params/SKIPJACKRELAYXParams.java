/*
 * Carries seven byte arrays for relaying a wrapped value from an old password, public data and
 * random value to new ones, and round-trips them through Java externalization. Both stream methods
 * use one fixed order: old password first, old wrapped X fourth. That order differs from the field
 * declaration order. The constructor and readExternal also read and write static members of
 * CreateKeyStore, so building or deserializing an instance changes process-wide state.
 */
package it.selrarex.params;

import java.io.Externalizable;

import unnamed.CreateKeyStore;

public class SKIPJACKRELAYXParams implements Externalizable
{
	public byte[]		m_oldWrappedX;	// old wrapped X
	public byte[]		m_oldPassword;	// old password
	public byte[]		m_oldPublicData;	// old public data
	public byte[]		m_oldRandomA;		// old random data
	public byte[]		m_newPassword;		//KEA password
	public byte[]		m_newPublicData;	// public value
	public byte[]		m_newRandomA;		// random

	
	public SKIPJACKRELAYXParams()
	{
		m_oldWrappedX = null;
		m_oldPassword = null; 
		m_oldPublicData = null; 
		m_oldRandomA = null;
		m_newPassword = null; 
		m_newPublicData = null;
		m_newRandomA = null;
	}
	/**
	 * The parameter names don't map to fields letter by letter: opd goes to the old password and
	 * opp to the old public data. Every argument is cloned, so a null one throws
	 * NullPointerException, which the catch block rethrows unchanged.
	 */
	public SKIPJACKRELAYXParams(byte[] wx, byte[] opd, byte[] opp, byte[] ora,
								byte[] npd, byte[] npp, byte[] nra)
    {
        try {
            this.m_oldPassword = opd.clone();
            m_oldPublicData = opp.clone();
            m_oldRandomA = ora.clone();
            m_oldWrappedX = wx.clone();
            m_newPassword = npd.clone();
            m_newPublicData = npp.clone();
            m_newRandomA = nra.clone();
            
            // CreateKeyStore.a is incremented only after all seven clones succeed, so a failed
            // construction leaves it as it was.
            if (CreateKeyStore.q) {
                CreateKeyStore.a++;
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
    
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        // The flag is sampled once before reading, so the value stored below is the inverse of its
        // value on entry.
        boolean flag = CreateKeyStore.q;
        boolean toggled = !flag;
            try {
                m_oldPassword = (byte[]) in.readObject();
                m_oldPublicData = (byte[]) in.readObject();
                m_oldRandomA = (byte[]) in.readObject();
                m_oldWrappedX = (byte[]) in.readObject();
                m_newPassword = (byte[]) in.readObject();
                m_newPublicData = (byte[]) in.readObject();
                m_newRandomA = (byte[]) in.readObject();
                
                // This write happens only after all seven reads succeed, so an exception from the
                // stream leaves CreateKeyStore.q untouched.
                if (CreateKeyStore.a != 0) {
                    CreateKeyStore.q = toggled;
                }
            }
            catch (ClassNotFoundException e) {
                throw e;
            }
            catch (java.io.IOException e) {
                throw e;
            }

    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeObject( m_oldPassword );
        out.writeObject( m_oldPublicData );
        out.writeObject( m_oldRandomA );
        out.writeObject( m_oldWrappedX );
        out.writeObject( m_newPassword );
        out.writeObject( m_newPublicData );
        out.writeObject( m_newRandomA );
    }

}   // class
