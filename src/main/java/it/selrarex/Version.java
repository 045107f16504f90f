/*
 * Major and minor version numbers as a pair, externalized as two ints with major first;
 * readExternal reads them back in that order.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Version implements Externalizable
{
	private static final long serialVersionUID = -7131112486509157563L;

	public int m_majorVersion = 0;

	public int m_minorVersion = 0;

	public Version()
	{
	}

	// the minor number comes first
	public Version(int minor, int major)
	{
		// The arguments are swapped into the fields: new Version(2, 1) gives major 1 and minor 2.
		m_majorVersion = major;
		m_minorVersion = minor;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException 
	{
		m_majorVersion = in.readInt();
		m_minorVersion = in.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		out.writeInt(m_majorVersion);
		out.writeInt(m_minorVersion);
	}
}
