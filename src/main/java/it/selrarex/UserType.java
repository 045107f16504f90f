package it.selrarex;

/**
 * These values are passed as userType to Session.J_Login.
 */
public interface UserType
{
	/** spc presente sul token */
	public final static byte CKU_SO = 0x00;

	/** utente presente sul token */
    public final static byte CKU_USER = 0x01;

	/** utente particolare */
    public final static byte CKU_CONTEXT_SPECIFIC = 0x02;
}
