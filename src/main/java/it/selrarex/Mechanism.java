package it.selrarex;

import java.io.Serializable;

/**
 * A mechanism (CKM_*) for an operation on the token, e.g. 1 for CKM_RSA_PKCS.
 */
public class Mechanism implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected int m_type;

	public Mechanism(int type)
	{
		m_type = type;
	}

	public int getType()
	{
		return m_type;
	}
}
