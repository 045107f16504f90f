package it.selrarex;

/**
 * The <code>SessionState</code> interface provides constants corresponding to
 * &quot;flags&quot; between the user and the token, indicating the session
 * type and the state of the session. 
 *
 * @see Session
 * @see SessionInfo
 *
 */
public interface SessionState
{
	/**
	 * A &quot;read-only&quot;, &quot;public&quot; session.
	 * 
	 */
	public static final int CKS_RO_PUBLIC_SESSION = 0x00000000;

	/**
	 * A &quot;read-only&quot;, &quot;user&quot; (CKU_USER) functions session.
	 * 
	 */
	public static final int CKS_RO_USER_FUNCTIONS = 0x00000001;

	/**
	 * A &quot;read/write&quot;, &quot;public&quot; session.
	 * 
	 */
	public static final int CKS_RW_PUBLIC_SESSION = 0x00000002;

	/**
	 * A &quot;read/write&quot;, &quot;user&quot; (CKU_USER) functions session.
	 */
	public static final int CKS_RW_USER_FUNCTIONS = 0x00000003;

	/**
	 * A &quot;read/write&quot;, &quot;SO&quot; (CKU_SO) functions session. 
	 * 
	 */
	public static final int CKS_SO_FUNCTIONS = 0x00000004;

}
