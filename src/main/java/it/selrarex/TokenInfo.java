/*
 * Holds what a token reports about itself: text fields for label, manufacturer, model, serial
 * number and UTC time, plus flags, session counts, PIN length limits, public and private memory
 * figures, and hardware and firmware versions. Values enter through the constructor, the setters
 * or readExternal and are kept as given, while the string getters trim on the way out.
 * writeExternal and readExternal move the fields in one fixed sequence: strings as UTF, numbers as
 * ints, versions as objects.
 */
package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TokenInfo implements Externalizable
{
    /**
     * label
     */
    private String label = null;
    /**
     * id produttore
     */
    private String manufacturer = null;
    /**
     * modello
     */
    private String model = null;
    /**
     * serial number
     */
    private String serialNumber = null;
    /**
     * data e ora in formato UTC
     */
    private String utcTime = null;
    /**
     * flags
     */
    private int flags = 0;
    /**
     * massimo numero di sessioni
     */
    private int maxSessionCount = 0;
    /**
     * numero di sessioni
     */
    private int sessionCount = 0;
    /**
     * massimo numero di sessioni in lettura/scrittura
     */
    private int maxRwSessionCount = 0;
    /**
     * numero di sessioni in lettura/scrittura
     */
    private int rwSessionCount = 0;
    /**
     * lunghezza massima password
     */
    private int maxPinLen = 0;
    /**
     * lunghezza minima password
     */
    private int minPinLen = 0;
    /**
     * spazio pubblico totale
     */
    private int totalPublicMemory = 0;
    /**
     * spazio pubblico libero
     */
    private int freePublicMemory = 0;
    /**
     * spazio privato totale
     */
    private int totalPrivateMemory = 0;
    /**
     * spazio privato libero
     */
    private int freePrivateMemory = 0;
    /**
     * versione di hardware
     */
    private Version hardwareVersion = null;
    /**
     * versione di firmware
     */
    private Version firmwareVersion = null;

    /**
     * Public no-argument constructor needed by Externalizable; every field keeps its null or 0
     * default until readExternal or the setters fill it.
     */
    public TokenInfo()
    {
    }

    /**
     * utcTime is the last parameter, and sessionCount is not a parameter at all, so it stays 0
     * until setSessionCount is called.
     */
    public TokenInfo(String label, String manufacturer, String model,
                     String serialNumber, int flags, int maxSessionCount,
                     int maxRwSessionCount, int rwSessionCount, int maxPinLen,
                     int minPinLen, int totalPublicMemory, int freePublicMemory,
                     int totalPrivateMemory, int freePrivateMemory,
                     Version hardwareVersion, Version firmwareVersion,
                     String utcTime)
    {
        this.label = label;
        this.manufacturer = manufacturer;
        this.model = model;
        this.serialNumber = serialNumber;
        this.flags = flags;
        this.maxSessionCount = maxSessionCount;
        this.maxRwSessionCount = maxRwSessionCount;
        this.rwSessionCount = rwSessionCount;
        this.maxPinLen = maxPinLen;
        this.minPinLen = minPinLen;
        this.totalPrivateMemory = totalPrivateMemory;
        this.totalPublicMemory = totalPublicMemory;
        this.freePrivateMemory = freePrivateMemory;
        this.freePublicMemory = freePublicMemory;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.utcTime = utcTime;
    }

    public void readExternal(ObjectInput in) throws ClassNotFoundException,
        IOException
    {
        // Must mirror writeExternal call for call; reading one value too many or too few shifts
        // every later field.
        label = in.readUTF();
        manufacturer = in.readUTF();
        model = in.readUTF();
        serialNumber = in.readUTF();
        flags = in.readInt();
        maxSessionCount = in.readInt();
        maxRwSessionCount = in.readInt();
        rwSessionCount = in.readInt();
        maxPinLen = in.readInt();
        minPinLen = in.readInt();
        // In the stream the private memory pair comes before the public pair, the reverse of the
        // constructor's parameter order; for example, totalPrivateMemory is the eleventh value
        // read.
        totalPrivateMemory = in.readInt();
        totalPublicMemory = in.readInt();
        freePrivateMemory = in.readInt();
        freePublicMemory = in.readInt();
        // Versions go through readObject, so a stream holding another type here fails with
        // ClassCastException at the cast.
        hardwareVersion = (Version) in.readObject();
        firmwareVersion = (Version) in.readObject();
        utcTime = in.readUTF();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // writeUTF throws NullPointerException for null, so label, manufacturer, model,
        // serialNumber and utcTime must all be set before writing.
        out.writeUTF(label);
        out.writeUTF(manufacturer);
        out.writeUTF(model);
        out.writeUTF(serialNumber);
        out.writeInt(flags);
        out.writeInt(maxSessionCount);
        out.writeInt(maxRwSessionCount);
        out.writeInt(rwSessionCount);
        out.writeInt(maxPinLen);
        out.writeInt(minPinLen);
        out.writeInt(totalPrivateMemory);
        out.writeInt(totalPublicMemory);
        out.writeInt(freePrivateMemory);
        out.writeInt(freePublicMemory);
        // writeObject accepts null, so unset versions round-trip as null.
        out.writeObject(hardwareVersion);
        out.writeObject(firmwareVersion);
        out.writeUTF(utcTime);
    }

    public String getLabel()
    {
        // Selrarex pads these fixed-length text fields with spaces, so trim turns "MyToken   "
        // into "MyToken". Throws NullPointerException if the label was never set.
        return label.trim();
    }

    /**
     * Trimmed like the label; an unset manufacturer throws NullPointerException.
     */
    public String getManufacturer()
    {
        return manufacturer.trim();
    }

    /**
     * Same trim and null rule as getLabel.
     */
    public String getModel()
    {
        return model.trim();
    }

    /**
     * Same trim and null rule as getLabel.
     */
    public String getSerialNumber()
    {
        return serialNumber.trim();
    }

    public int getFlags()
    {
        return flags;
    }

    public int getMaxSessionCount()
    {
        return maxSessionCount;
    }

    /**
     * Filled only by setSessionCount; neither the constructor nor readExternal assigns it.
     */
    public int getSessionCount()
    {
        return sessionCount;
    }

    public int getMaxRwSessionCount()
    {
        return maxRwSessionCount;
    }

    public int getRwSessionCount()
    {
        return rwSessionCount;
    }

    /**
     * Both PIN limits are stored as given; nothing here checks that minPinLen is at most
     * maxPinLen.
     */
    public int getMaxPinLen()
    {
        return maxPinLen;
    }

    public int getMinPinLen()
    {
        return minPinLen;
    }

    public int getTotalPublicMemory()
    {
        return totalPublicMemory;
    }

    /**
     * Free and total memory are separate values, and no relation between them is enforced.
     */
    public int getFreePublicMemory()
    {
        return freePublicMemory;
    }

    public int getTotalPrivateMemory()
    {
        return totalPrivateMemory;
    }

    public int getFreePrivateMemory()
    {
        return freePrivateMemory;
    }

    public Version getHardwareVersion()
    {
        return hardwareVersion;
    }

    public Version getFirmwareVersion()
    {
        return firmwareVersion;
    }

    /**
     * Trimmed on read like the other text fields; a null value throws NullPointerException.
     */
    public String getUtcTime()
    {
        return utcTime.trim();
    }

    /**
     * Stored untrimmed, so writeExternal sends the padding too: setLabel("MyToken   ") writes all
     * ten characters, while getLabel returns "MyToken".
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public void setMaxSessionCount(int maxSessionCount)
    {
        this.maxSessionCount = maxSessionCount;
    }

    public void setSessionCount(int sessionCount)
    {
        this.sessionCount = sessionCount;
    }

    public void setMaxRwSessionCount(int maxRwSessionCount)
    {
        this.maxRwSessionCount = maxRwSessionCount;
    }

    public void setRwSessionCount(int rwSessionCount)
    {
        this.rwSessionCount = rwSessionCount;
    }

    public void setMaxPinLen(int maxPinLen)
    {
        this.maxPinLen = maxPinLen;
    }

    public void setMinPinLen(int minPinLen)
    {
        this.minPinLen = minPinLen;
    }

    public void setTotalPublicMemory(int totalPublicMemory)
    {
        this.totalPublicMemory = totalPublicMemory;
    }

    public void setFreePublicMemory(int freePublicMemory)
    {
        this.freePublicMemory = freePublicMemory;
    }

    public void setTotalPrivateMemory(int totalPrivateMemory)
    {
        this.totalPrivateMemory = totalPrivateMemory;
    }

    public void setFreePrivateMemory(int freePrivateMemory)
    {
        this.freePrivateMemory = freePrivateMemory;
    }

    public void setHardwareVersion(Version hardwareVersion)
    {
        this.hardwareVersion = hardwareVersion;
    }

    public void setFirmwareVersion(Version firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public void setUtcTime(String utcTime)
    {
        this.utcTime = utcTime;
    }

}
