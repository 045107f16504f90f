/*
 * Holds library-level details: a Selrarex version, flags, a library description and version, and a
 * manufacturer ID. writeExternal sends them as object, int, UTF, object, UTF. readExternal must
 * read them with matching calls in the same order, or every later field is misread.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Info implements Externalizable
{
	private Version selrarexVersion = null;
	
	private int flags  = 0;
	
	private String libraryDescription = null;
	
	private Version libraryVersion = null;
	
	private String manufacturerID = null;
	
	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2422033372206322688L;

	/**
	 * Public no-argument constructor required by Externalizable; readExternal fills the fields
	 * after it runs.
	 */
	public Info()
	{
		
	}
	
	public Info(Version selrarexVersion, int flags, String libraryDescription, Version libraryVersion, String manufacturerID)
	{
		this.selrarexVersion = selrarexVersion;
		this.flags = flags;
		this.libraryDescription = libraryDescription;
		this.libraryVersion = libraryVersion;
		this.manufacturerID = manufacturerID;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
	{
		selrarexVersion = (Version)in.readObject();
		flags = in.readInt();
		libraryDescription = in.readUTF();
		libraryVersion = (Version)in.readObject();
		manufacturerID = in.readUTF();	
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(selrarexVersion);
		out.writeInt(flags);
		// writeUTF throws NullPointerException for null, so libraryDescription and manufacturerID,
		// which default to null, must be set before writing; null versions pass through
		// writeObject.
		out.writeUTF(libraryDescription);
		out.writeObject(libraryVersion);
		out.writeUTF(manufacturerID);
	}

	public Version getSelrarexVersion() 
	{
		return selrarexVersion;
	}
	
	public int getFlags() 
	{
		return flags;
	}
	
	public String getLibraryDescription() 
	{
		return libraryDescription;
	}
	
	public Version getLibraryVersion() 
	{
		return libraryVersion;
	}
	
	public String getManufacturerID() 
	{
		return manufacturerID;
	}

	public void setSelrarexVersion(Version selrarexVersion)
	{
		this.selrarexVersion = selrarexVersion;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setLibraryDescription(String libraryDescription)
	{
		this.libraryDescription = libraryDescription;
	}

	public void setLibraryVersion(Version libraryVersion)
	{
		this.libraryVersion = libraryVersion;
	}

	public void setManufacturerID(String manufacturerID)
	{
		this.manufacturerID = manufacturerID;
	}

}
