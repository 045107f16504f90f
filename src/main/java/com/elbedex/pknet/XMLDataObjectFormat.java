package com.elbedex.pknet;

/**
* XMLDataObjectFormat provides additional data object information
* (descriptive data, object identifier, MIME type, encoding) 
*/
public class XMLDataObjectFormat
{
	protected String description;
	protected XMLObjectIdentifier objectIdentifier;
	protected String mimeType;
	protected String encoding;
	protected String note;
	
	public XMLDataObjectFormat()
	{
		description = null;
		objectIdentifier = null;
		mimeType = null;
		encoding = null;
	}
	
	/**
	 * Constructs a XMLDataObjectFormat.
	 * @param description A description for additional descriptive data.
	 * @param objectIdentifier An object identifier for additional identifying data.
	 * @param mimeType A MIME type concerning the type of data object.
	 * @param encoding An encoding, if the data object is in fact encoded.
	 */
	public XMLDataObjectFormat(String description, XMLObjectIdentifier objectIdentifier, String mimeType, String encoding)
	{
		this.description = description;
		this.objectIdentifier = objectIdentifier;
		this.mimeType = mimeType;
		if (this.mimeType == null)
			this.mimeType = "";
		this.encoding = encoding;
		if (this.encoding == null)
			this.encoding = "";
	}
	
	/**
	 * Sets the <i>Description</i> of the XMLDataObjectFormat.
	 * @param description The description.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * @return The <i>Description</i> of the XMLDataObjectFormat.
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Sets the <i>ObjectIdentifier</i> of the XMLDataObjectFormat.
	 * @param objectIdentifier The object identifier.
	 */
	public void setObjectIdentifier(XMLObjectIdentifier objectIdentifier)
	{
		this.objectIdentifier = objectIdentifier;
	}
	
	/**
	 * @return The <i>ObjectIdentifier</i> of the XMLDataObjectFormat.
	 */
	public XMLObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}
	
	/**
	 * Sets the <i>MimeType</i> of the XMLDataObjectFormat.
	 * @param mimeType The MIME type.
	 */
	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}
	
	/**
	 * @return The <i>MimeType</i> of the XMLDataObjectFormat.
	 */
	public String getMimeType()
	{
		return mimeType;
	}
	
	/**
	 * Sets the <i>Encoding</i> of the XMLDataObjectFormat.
	 * @param encoding The encoding.
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
	
	/**
	 * @return The <i>Encoding</i> of the XMLDataObjectFormat.
	 */
	public String getEncoding()
	{
		return encoding;
	}
	
	protected void setNote(String note)
	{
		this.note = note;
	}
	
	protected String getNote()
	{
		return note;
	}
}
