/*
 * Holds one int and round-trips it through Java externalization as a single four-byte value.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class EXTRACTParams implements Externalizable
{
	/**
	 * bitNumber [0, keyLength-1]
	 */
	public int	m_parameter;


	/**
	 * Externalization needs this public no-arg constructor, and readExternal then replaces the 0.
	 */
	public EXTRACTParams()
	{
		m_parameter = 0;
	}
	public EXTRACTParams(int parameter)
	{
		m_parameter = parameter;
    }
    
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_parameter = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_parameter );
	}

}   // class
