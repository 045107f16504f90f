/*
 * Holds the values of one time-stamped data object: its data or data URI, its length, three
 * optional metadata properties, and the time stamps taken from its time-stamp-and-CRL entries. The
 * protected constructor copies these values out of a parsed TimeStampedData, while the public
 * constructor and the setters let callers fill them by hand. toString prints the properties using
 * static labels that decodeLabel builds once, when the class loads.
 */
package com.elbedex.pknet;

import com.elbedex.pknet.timestampeddata.TimeStampAndCRL;
import com.elbedex.pknet.timestampeddata.TimeStampedData;

import java.util.ArrayList;

public class TimeStampedDataInfo
{
	protected String				dataURI;
	protected byte[]				data;
	protected long					dataLen;
	/**
	 * property <i>Hash-Protected</i>
	 */
	protected boolean				hashProtected;
	/**
	 * property <i>File-Name</i>
	 */
	protected String				fileName;
	/**
	 * property <i>Media-Type</i>
	 */
	protected String				mediaType;
	/**
	 * Stays null, never zero-length, when the source has no time-stamp entries.
	 */
	protected TimeStamp[]			timeStamps;
	
	// Labels used by toString(), stored encoded
	private static final String[]	labels = {
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel("")
	};
	
	/**
	 * Each character is XORed with a key picked by its position modulo 5, so position 7 uses the
	 * case-2 key; the result is interned.
	 */
	private static String decodeLabel(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 34;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public TimeStampedDataInfo()
	{
	}
	
	protected TimeStampedDataInfo(TimeStampedData tsData)
	{
		dataURI = tsData.getDataURI();
		data = tsData.getData();
		dataLen = tsData.getDataLen();
		// Metadata is optional; without it, hashProtected stays false and fileName and mediaType
		// stay null.
		if (tsData.getMetaData() != null)
		{
			hashProtected = tsData.getMetaData().isHashProtected();
			fileName = tsData.getMetaData().getFileName();
			mediaType = tsData.getMetaData().getMediaType();
		}
		
		ArrayList timeStampAndCrlList = tsData.getTimeStampAndCRL();
		if (timeStampAndCrlList == null)
			return;
		// A null or empty list returns early and leaves timeStamps null, so callers of
		// getTimeStamps must check for null.
		if (timeStampAndCrlList.size() <= 0)
			return;
		timeStamps = new TimeStamp[timeStampAndCrlList.size()];
		for (int i = 0; i < timeStampAndCrlList.size(); i++)
		{
			// Only the time stamp of each entry is kept, and the CRL part is not copied; order
			// follows the list, so three entries give an array of length 3.
			timeStamps[i] = ((TimeStampAndCRL)timeStampAndCrlList.get(i)).getTimeStamp();
		}
	}
	
	public String getDataURI()
	{
		return dataURI;
	}
	
	public void setDataURI(String dataURI)
	{
		this.dataURI = dataURI;
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	/**
	 * The array reference is stored as given, so later changes by the caller also show through
	 * getData.
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}
	
	public long getDataLen()
	{
		return dataLen;
	}
	
	public void setDataLen(long dataLen)
	{
		this.dataLen = dataLen;
	}
	
	/**
	 * property <i>Hash-Protected</i>
	 * @return Value of <i>Hash-Protected</i> property
	 */
	public boolean isHashProtected()
	{
		return hashProtected;
	}
	
	/**
	 * property <i>Hash-Protected</i>
	 * @param hashProtected Value of <i>Hash-Protected</i> property
	 */
	public void setHashProtected(boolean hashProtected)
	{
		this.hashProtected = hashProtected;
	}
	
	/**
	 * property <i>File-Name</i>
	 * @return Value of <i>File-Name</i> property
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * property <i>File-Name</i>
	 * @param fileName Value of <i>File-Name</i> property
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	/**
	 * property <i>Media-Type</i>
	 * @return Value of <i>Media-Type</i> property
	 */
	public String getMediaType()
	{
		return mediaType;
	}
	
	/**
	 * property <i>Media-Type</i>
	 * @param mediaType Value of <i>Media-Type</i> property
	 */
	public void setMediaType(String mediaType)
	{
		this.mediaType = mediaType;
	}
	
	public TimeStamp[] getTimeStamps()
	{
		return timeStamps;
	}
	
	public void setTimeStamps(TimeStamp[] timeStamps)
	{
		this.timeStamps = timeStamps;
	}
	
	public String toString()
	{
		String resultStr = "";
		// The labels are used out of array order, and data and dataLen are not printed.
		resultStr += labels[1] + dataURI + "\n";
		resultStr += labels[0] + hashProtected + "\n";
		resultStr += labels[3] + fileName + "\n";
		resultStr += labels[2] + mediaType + "\n";
		resultStr += "\n";
		// The null check in the loop condition lets toString run when there are no time stamps;
		// the stamps are appended with no separator between them.
		for (int i = 0; timeStamps != null && i < timeStamps.length; i++)
		{
			resultStr += timeStamps[i].toString();
		}
		return resultStr;
	}
}
