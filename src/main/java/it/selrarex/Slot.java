/*
 * Abstract slot identified by an int ID fixed at construction. Subclasses supply the queries for
 * slot, token and mechanism information, token initialization, and opening and closing sessions.
 */
package it.selrarex;

/**
 * The <code>Slot</code> abstract class represents a Selrarex Slot.
 */
public abstract class Slot
{
	protected Slot(int slotID)
	{
		m_slotID = slotID;
	}

	/**
	 * Set only by the constructor here; GetSlotID returns it.
	 */
	protected int m_slotID;

	public int GetSlotID()
	{
		return m_slotID;
	}

	public abstract SlotInfo J_GetSlotInfo() throws SelrarexException;

	public abstract TokenInfo J_GetTokenInfo() throws SelrarexException;

	public abstract int[] J_GetMechanismList() throws SelrarexException;

	public abstract MechanismInfo J_GetMechanismInfo(int mechanism) throws SelrarexException;

	public abstract void J_InitToken(String pin, String label) throws SelrarexException;

	public abstract Session J_OpenSession(EventNotify applicationNotifier, int flags) throws SelrarexException;

	public abstract Session J_OpenSession(EventNotify applicationNotifier, int flags, byte reserved, String pin) throws SelrarexException;

	public abstract void J_CloseAllSessions() throws SelrarexException;
}
