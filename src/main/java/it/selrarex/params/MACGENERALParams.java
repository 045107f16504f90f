/*
 * Holds one int, documented as a MAC length, and round-trips it through Java externalization as a
 * single four-byte value.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class MACGENERALParams implements Externalizable
{
	/**
	 * Length of MAC in [1, digest length] bytes.
	 */
	public int	m_parameter;


	public MACGENERALParams()
	{
		m_parameter = 0;
	}
	public MACGENERALParams(int parameter)
	{
		m_parameter = parameter;
    }
    
    /**
     * The value is restored exactly as written, and the documented range is not enforced here.
     */
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_parameter = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_parameter );
	}

}   // class
