/*
 * Snapshot of one session's slot ID, state, flags and device error code, externalized as four
 * ints. readExternal must read them in the same order writeExternal writes them: slotID, state,
 * flags, deviceError.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SessionInfo implements Externalizable
{
	private int slotID = 0;
	
	/**
	 * Under Selrarex this holds one of the SessionState values.
	 */
	private int state = 0;
	
	private int flags = 0;
	
	private int deviceError = 0;
	
	/**
	 * Public no-argument constructor required by Externalizable; the fields stay 0 until
	 * readExternal or the setters fill them.
	 */
	public SessionInfo()
	{
		
	}

	/**
	 * Protected, so only this package and subclasses can build a filled instance in one call.
	 */
	protected SessionInfo(int slotID, int state, int flags, int deviceError)
	{
		this.slotID = slotID;
		this.state = state;
		this.flags = flags;
		this.deviceError = deviceError;
	}

	@Override
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
	{
		slotID = in.readInt();
		state = in.readInt();
		flags = in.readInt();
		deviceError = in.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(slotID);
		out.writeInt(state);
		out.writeInt(flags);
		out.writeInt(deviceError);
	}

	public int getState() 
	{
		return state;
	}
	
	public int getFlags() 
	{
		return flags;
	}
	
	public int getDeviceError() 
	{
		return deviceError;
	}
	
	public int getSlotID() 
	{
		return slotID;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setDeviceError(int deviceError)
	{
		this.deviceError = deviceError;
	}

	public void setSlotID(int slotID)
	{
		this.slotID = slotID;
	}

}
