/*
 * Holds a slot's description, manufacturer ID, flags, and hardware and firmware versions. They are
 * externalized as two UTF strings, an int and two Version objects, in that order. readExternal
 * repeats writeExternal call for call, so a change on one side must be made on the other.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SlotInfo implements Externalizable
{
    /**
     * description
     */
    private String slotDescription = null;
    /**
     * id produttore
     */
    private String manufacturerID = null;
    /**
     * flags
     */
    private int flags = 0;
    /**
     * versione di hardware
     */
    private Version hardwareVersion = null;
    /**
     * versione di firmware
     */
    private Version firmwareVersion = null;

    /**
     * Public no-argument constructor required by Externalizable; readExternal fills the fields
     * afterwards.
     */
    public SlotInfo()
    {
    }

    /**
     * Protected, so callers outside this package and its subclasses build instances with the
     * setters instead.
     */
    protected SlotInfo(String slotDescription,
                       String manufacturerID,
                       int flags,
                       Version hardwareVersion,
                       Version firmwareVersion)
    {
        this.slotDescription = slotDescription;
        this.manufacturerID = manufacturerID;
        this.flags = flags;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
    }

    public void readExternal(ObjectInput in) throws ClassNotFoundException,
        IOException
    {
        slotDescription = in.readUTF();
        manufacturerID = in.readUTF();
        flags = in.readInt();
        // The cast fails with ClassCastException if the stream holds something other than a
        // Version at this point.
        hardwareVersion = (Version) in.readObject();
        firmwareVersion = (Version) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // writeUTF throws NullPointerException for null, so slotDescription and manufacturerID,
        // which default to null, must be set before writing.
        out.writeUTF(slotDescription);
        out.writeUTF(manufacturerID);
        out.writeInt(flags);
        // writeObject accepts null, so unset versions are written and read back as null.
        out.writeObject(hardwareVersion);
        out.writeObject(firmwareVersion);
    }

    public void setSlotDescription(String slotDescription)
    {
        this.slotDescription = slotDescription;
    }

    public void setManufacturerID(String manufacturerID)
    {
        this.manufacturerID = manufacturerID;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setHardwareVersion(Version hardwareVersion)
    {
        this.hardwareVersion = hardwareVersion;
    }

    public void setFirmwareVersion(Version firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSlotDescription()
    {
        return slotDescription;
    }

    public String getManufacturerID()
    {
        return manufacturerID;
    }

    public int getFlags()
    {
        return flags;
    }

    public Version getHardwareVersion()
    {
        return hardwareVersion;
    }

    public Version getFirmwareVersion()
    {
        return firmwareVersion;
    }

}
