package it.selrarex;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * An attribute of a token object: its type (CKA_*) and its value as the token gives it, numbers
 * in the platform byte order. A value the token does not give (a sensitive key part, a type the
 * object does not have) is null.
 */
public class Attribute implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected int m_type;
	protected byte[] m_value;

	public Attribute(int type, byte[] value)
	{
		m_type = type;
		m_value = value;
	}

	public int getType()
	{
		return m_type;
	}

	public byte[] getByteValue()
	{
		return m_value;
	}

	public String getStringValue()
	{
		return m_value == null ? null : new String(m_value, StandardCharsets.UTF_8);
	}

	public boolean getBoolValue()
	{
		return m_value != null && m_value.length > 0 && m_value[0] != 0;
	}

	/**
	 * A CK_ULONG value; -1 (CK_UNAVAILABLE_INFORMATION) when the token gives none.
	 */
	public int getIntValue()
	{
		if (m_value == null)
			return -1;
		ByteBuffer buffer = ByteBuffer.wrap(m_value).order(ByteOrder.nativeOrder());
		return m_value.length == 8 ? (int) buffer.getLong() : buffer.getInt();
	}
}
