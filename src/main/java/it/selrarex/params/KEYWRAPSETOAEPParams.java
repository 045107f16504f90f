package it.selrarex.params;

import java.io.Externalizable;

public class KEYWRAPSETOAEPParams implements Externalizable
{
	public byte			m_bBC;		// block contents byte	
	public byte[]		m_xData;	// recipient x

	
	public KEYWRAPSETOAEPParams()
	{
		m_bBC = 0x00;
		m_xData = null;
	}
	public KEYWRAPSETOAEPParams(byte bc, byte[] data)
	{
		m_bBC = bc;
		// Copies data, so a null array throws NullPointerException.
		m_xData = data.clone();
	}


    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException 
	{
		// The byte comes first, then the array, matching writeExternal.
		m_bBC = in.readByte();
        m_xData = (byte[]) in.readObject();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException 
	{
        out.writeByte( m_bBC );
        out.writeObject( m_xData );
	}

	// one byte for the block contents plus the length of x
	public int getParameterLen()
	{
		// Example: a 20-byte x gives 21. Throws NullPointerException while m_xData is still null.
		return 1+m_xData.length;
	}

}   // class
