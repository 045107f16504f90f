/*
 * Holds an RC5 word size and round count, and round-trips both through Java externalization as two
 * four-byte ints, word size first.
 */
package it.selrarex.params;

import java.io.Externalizable;

public class RC5Params implements Externalizable
{
	/**
	 * wordsize in bits (def 32 or 64)
	 */
	public int	m_wordSize;

	/**
	 * number of rounds (def 8, 12 or 16)
	 */
	public int	m_rounds;


	/**
	 * Unlike the other RC5 holders, the no-arg form starts at 32-bit words and 12 rounds, both
	 * within the documented defaults. readExternal overwrites the two values.
	 */
	public RC5Params()
	{
		m_wordSize = 32;
		m_rounds = 12;
	}
	public RC5Params(int wordSize, int rounds)
	{
		m_wordSize = wordSize;
		m_rounds = rounds;
    }
    
    public void readExternal( java.io.ObjectInput in ) throws ClassNotFoundException, java.io.IOException
	{
        m_wordSize = in.readInt();
        m_rounds   = in.readInt();
	}

    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
        out.writeInt( m_wordSize );
        out.writeInt( m_rounds );
	}

}   // class
