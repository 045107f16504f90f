/*
 * Holds one mechanism's minimum and maximum key size and its flags, externalized as three ints in
 * the order min, max, flags; readExternal must read them in that same order.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MechanismInfo implements Externalizable
{
	private int minKeySize = 0;
	
	private int maxKeySize = 0;
	
	private int flags = 0;
	
	/**
	 * Public no-argument constructor required by Externalizable; readExternal fills the fields
	 * afterwards.
	 */
	public MechanismInfo()
	{
		
	}
	
	/**
	 * Values are stored as given; nothing checks that minKeySize does not exceed maxKeySize.
	 */
	public MechanismInfo(int minKeySize, int maxKeySize, int flags)
	{
		this.minKeySize = minKeySize;
		this.maxKeySize = maxKeySize;
		this.flags = flags;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
	{
		minKeySize = in.readInt();
		maxKeySize = in.readInt();
		flags = in.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(minKeySize);
		out.writeInt(maxKeySize);
		out.writeInt(flags);
	}

	public int getMinKeySize() 
	{
		return minKeySize;
	}
	
	public int getMaxKeySize() 
	{
		return maxKeySize;
	}
	
	public int getFlags() 
	{
		return flags;
	}

	public void setMinKeySize(int minKeySize)
	{
		this.minKeySize = minKeySize;
	}

	public void setMaxKeySize(int maxKeySize)
	{
		this.maxKeySize = maxKeySize;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

}
