/*
 * Holds one int, the RC2 effective key bits, and round-trips it through Java externalization as a
 * single four-byte value.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class RC2Params implements Externalizable
{
	/**
	 * effective number of bits in the RC2 search key
	 */
	public int	m_parameter;


	/**
	 * Externalization requires this no-arg constructor, and the 0 stands only until readExternal
	 * runs.
	 */
	public RC2Params()
	{
		m_parameter = 0;
	}
	public RC2Params(int parameter)
	{
		m_parameter = parameter;
	}

    public void readExternal( java.io.ObjectInput in ) throws java.lang.ClassNotFoundException, java.io.IOException
	{
		m_parameter = in.readInt();
    }

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_parameter );
    }
}   // class
