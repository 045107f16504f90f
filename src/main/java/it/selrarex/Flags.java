package it.selrarex;

public interface Flags {
	//@campi costanti
	
	//LE SEGUENTI 2 FLAGS SONO LEGATE ALLA SESSIONE
	public final static int CKF_RW_SESSION = 0x00000002; //@ public final static constante
	public final static int CKF_SERIAL_SESSION = 0x00000004;//@ public final static constante
    
	//LE SEGUENTI FLAGS SONO LEGATE ALL'INIZIALIZZAZIONE DEL SELRAREX
	public final static int CKF_DONT_BLOCK = 0x00000001;//@ public final static constante
	public final static int CKF_LIBRARY_CANT_CREATE_OS_THREADS = 0x00000001;//@ public final static constante
	public final static int CKF_OS_LOCKING_OK = 0x00000002;//@ public final static constante
	
	//LE SEGUENTI FLAGS RIGUARDANO IL GET TOKEN INFO
	public final static int CKF_RNG = 0x00000001;//@ public final static constante
	public final static int CKF_WRITE_PROTECTED = 0x00000002;//@ public final static constante
	public final static int CKF_LOGIN_REQUIRED = 0x00000004;//@ public final static constante
	public final static int CKF_USER_PIN_INITIALIZED = 0x00000008;//@ public final static constante
	public final static int CKF_RESTORE_KEY_NOT_NEEDED = 0x00000020;//@ public final static constante
	public final static int CKF_CLOCK_ON_TOKEN = 0x00000040;//@ public final static constante
	public final static int CKF_PROTECTED_AUTHENTICATION_PATH = 0x00000100;//@ public final static constante
	public final static int CKF_DUAL_CRYPTO_OPERATIONS = 0x00000200;//@ public final static constante
	public final static int CKF_TOKEN_INITIALIZED = 0x00000400;//@ public final static constante
	public final static int CKF_USER_PIN_LOCKED = 0x00040000;//@ public final static constante
	public final static int CKF_USER_PIN_TO_BE_CHANGED = 0x00080000;//@ public final static constante
	public final static int CKF_USER_PIN_FINAL_TRY = 0x00020000;//@ public final static constante
	
	//LE SEGUENTI FLAGS RIGUARDANO IL GET MECHANISM INFO
	public final static int CKF_HW = 0x00000001;//@ public final static constante
	//Le seguenti 12 flags sono utilizzate per determinare come un meccanismo può essere utilizzato
	public final static int CKF_DECRYPT = 0x00000200;//@ public final static constante
	public final static int CKF_ENCRYPT = 0x00000100;//@ public final static constante
	public final static int CKF_DIGEST = 0x00000400;//@ public final static constante
	public final static int CKF_SIGN = 0x00000800;//@ public final static constante
	public final static int CKF_SIGN_RECOVER = 0x00001000;//@ public final static constante
	public final static int CKF_VERIFY = 0x00002000;//@ public final static constante
	public final static int CKF_VERIFY_RECOVER = 0x00004000;//@ public final static constante
	public final static int CKF_GENERATE = 0x00008000;//@ public final static constante
	public final static int CKF_GENERATE_KEY_PAIR = 0x00010000;//@ public final static constante
	public final static int CKF_WRAP = 0x00020000;//@ public final static constante
	public final static int CKF_UNWRAP = 0x00040000;//@ public final static constante
	public final static int CKF_DERIVE = 0x00080000;//@ public final static constante
	public final static int CKF_EXTENSION = 0x80000000;//@ public final static constante
	
	//SONO LA MASCHERE DEL METODO GETSLOTINFO
	public final static int CKF_TOKEN_PRESENT = 0x00000001;//@ public final static constante
	public final static int CKF_REMOVABLE_DEVICE = 0x00000002;//@ public final static constante
	public final static int CKF_HW_SLOT = 0x00000004;//@ public final static constante
	
}
