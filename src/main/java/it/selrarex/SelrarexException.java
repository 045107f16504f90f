/*
 * Unchecked exception that carries a numeric return code, the name of the failing function and a
 * message, along with a table of CKR_ code constants to compare against getSelrarexError. The
 * three-argument constructor hands the plain message to RuntimeException. It also builds a
 * combined string of function name, separator, hex code and message, which is read back through
 * getSelrarexMessage. The separator is computed once, at class load, by a static initializer that
 * XORs characters with position-dependent keys.
 */
package it.selrarex;

public class SelrarexException extends RuntimeException {
	
	 /**
	  * Java serialization checks this value when reading instances back, so it must stay unchanged
	  * for streams to remain compatible.
	  */
	 private static final long serialVersionUID=8279694374540913846L;
	 /**
	  * Zero when built by the no-argument constructor, which is the same value as CKR_OK.
	  */
	 private int selrarexError;
	 private String selrarexMessage;
	 private String selrarexFunction;
	 
	 /**
	  * Codes are plain ints compared with ==; a code not listed here can still be passed to the
	  * constructor and is stored as is.
	  */
	 public static final int CKR_OK = 0x00000000;
	 public static final int CKR_CANCEL = 0x00000001;
	 public static final int CKR_HOST_MEMORY = 0x00000002;
	 public static final int CKR_SLOT_ID_INVALID = 0x00000003;
	 public static final int CKR_GENERAL_ERROR = 0x00000005;
	 public static final int CKR_FUNCTION_FAILED = 0x00000006;
	 public static final int CKR_ARGUMENTS_BAD = 0x00000007;
	 public static final int CKR_NO_EVENT = 0x00000008;
	 public static final int CKR_NEED_TO_CREATE_THREADS = 0x00000009;
	 public static final int CKR_CANT_LOCK = 0x0000000A;
	 public static final int CKR_ATTRIBUTE_READ_ONLY = 0x00000010;
	 public static final int CKR_ATTRIBUTE_SENSITIVE = 0x00000011;
	 public static final int CKR_ATTRIBUTE_TYPE_INVALID = 0x00000012;
	 public static final int CKR_ATTRIBUTE_VALUE_INVALID = 0x00000013;
	 public static final int CKR_DATA_INVALID = 0x00000020;
	 public static final int CKR_DATA_LEN_RANGE = 0x00000021;
	 public static final int CKR_DEVICE_ERROR = 0x00000030;
	 public static final int CKR_DEVICE_MEMORY = 0x00000031;
	 public static final int CKR_DEVICE_REMOVED = 0x00000032;
	 public static final int CKR_ENCRYPTED_DATA_INVALID = 0x00000040;
	 public static final int CKR_ENCRYPTED_DATA_LEN_RANGE = 0x00000041;
	 public static final int CKR_FUNCTION_CANCELED = 0x00000050;
	 public static final int CKR_FUNCTION_NOT_PARALLEL = 0x00000051;
	 public static final int CKR_FUNCTION_NOT_SUPPORTED = 0x00000054;
	 public static final int CKR_KEY_HANDLE_INVALID = 0x00000060;
	 public static final int CKR_KEY_SIZE_RANGE = 0x00000062;
	 public static final int CKR_KEY_TYPE_INCONSISTENT = 0x00000063;
	 public static final int CKR_KEY_NOT_NEEDED = 0x00000064;
	 public static final int CKR_KEY_CHANGED = 0x00000065;
	 public static final int CKR_KEY_NEEDED = 0x00000066;
	 public static final int CKR_KEY_INDIGESTIBLE = 0x00000067;
	 public static final int CKR_KEY_FUNCTION_NOT_PERMITTED = 0x00000068;
	 public static final int CKR_KEY_NOT_WRAPPABLE = 0x00000069;
	 public static final int CKR_KEY_UNEXTRACTABLE = 0x0000006A;
	 public static final int CKR_MECHANISM_INVALID = 0x00000070;
	 public static final int CKR_MECHANISM_PARAM_INVALID = 0x00000071;
	 public static final int CKR_OBJECT_HANDLE_INVALID = 0x00000082;
	 public static final int CKR_OPERATION_ACTIVE = 0x00000090;
	 public static final int CKR_OPERATION_NOT_INITIALIZED = 0x00000091;
	 public static final int CKR_PIN_INCORRECT = 0x000000A0;
	 public static final int CKR_PIN_INVALID = 0x000000A1;
	 public static final int CKR_PIN_LEN_RANGE = 0x000000A2;
	 public static final int CKR_PIN_EXPIRED = 0x000000A3;
	 public static final int CKR_PIN_LOCKED = 0x000000A4;
	 public static final int CKR_SESSION_CLOSED = 0x000000B0;
	 public static final int CKR_SESSION_COUNT = 0x000000B1;
	 public static final int CKR_SESSION_HANDLE_INVALID = 0x000000B3;
	 public static final int CKR_SESSION_PARALLEL_NOT_SUPPORTED = 0x000000B4;
	 public static final int CKR_SESSION_READ_ONLY = 0x000000B5;
	 public static final int CKR_SESSION_EXISTS = 0x000000B6;
	 public static final int CKR_SESSION_READ_ONLY_EXISTS = 0x000000B7;
	 public static final int CKR_SESSION_READ_WRITE_SO_EXISTS = 0x000000B8;
	 public static final int CKR_SIGNATURE_INVALID = 0x000000C0;
	 public static final int CKR_SIGNATURE_LEN_RANGE = 0x000000C1;
	 public static final int CKR_TEMPLATE_INCOMPLETE = 0x000000D0;
	 public static final int CKR_TEMPLATE_INCONSISTENT = 0x000000D1;
	 public static final int CKR_TOKEN_NOT_PRESENT = 0x000000E0;
	 public static final int CKR_TOKEN_NOT_RECOGNIZED = 0x000000E1;
	 public static final int CKR_TOKEN_WRITE_PROTECTED = 0x000000E2;
	 public static final int CKR_UNWRAPPING_KEY_HANDLE_INVALID = 0x000000F0;
	 public static final int CKR_UNWRAPPING_KEY_SIZE_RANGE = 0x000000F1;
	 public static final int CKR_UNWRAPPING_KEY_TYPE_INCONSISTENT = 0x000000F2;
	 public static final int CKR_USER_ALREADY_LOGGED_IN = 0x00000100;
	 public static final int CKR_USER_NOT_LOGGED_IN = 0x00000101;
	 public static final int CKR_USER_PIN_NOT_INITIALIZED = 0x00000102;
	 public static final int CKR_USER_TYPE_INVALID = 0x00000103;
	 public static final int CKR_USER_ANOTHER_ALREADY_LOGGED_IN = 0x00000104;
	 public static final int CKR_USER_TOO_MANY_TYPES = 0x00000105;
	 public static final int CKR_WRAPPED_KEY_INVALID = 0x00000110;
	 public static final int CKR_WRAPPED_KEY_LEN_RANGE = 0x00000112;
	 public static final int CKR_WRAPPING_KEY_HANDLE_INVALID = 0x00000113;
	 public static final int CKR_WRAPPING_KEY_SIZE_RANGE = 0x00000114;
	 public static final int CKR_WRAPPING_KEY_TYPE_INCONSISTENT = 0x00000115;
	 public static final int CKR_RANDOM_SEED_NOT_SUPPORTED = 0x00000120;
	 public static final int CKR_RANDOM_NO_RNG = 0x00000121;
	 public static final int CKR_BUFFER_TOO_SMALL = 0x00000150;
	 public static final int CKR_SAVED_STATE_INVALID = 0x00000160;
	 public static final int CKR_INFORMATION_SENSITIVE = 0x00000170;
	 public static final int CKR_STATE_UNSAVEABLE = 0x00000180;
	 public static final int CKR_CRYPTOKI_NOT_INITIALIZED = 0x00000190;
	 public static final int CKR_CRYPTOKI_ALREADY_INITIALIZED = 0x00000191;
	 public static final int CKR_MUTEX_BAD = 0x000001A0;
	 public static final int CKR_MUTEX_NOT_LOCKED = 0x000001A1;
	 /**
	  * 0x80000000 is Integer.MIN_VALUE as an int, so it is negative and a test such as code >=
	  * CKR_VENDOR_DEFINED is true for every int.
	  */
	 public static final int CKR_VENDOR_DEFINED = 0x80000000;
	 
	 /**
	  * Leaves the code at 0, and the function name, the combined message and getMessage all null.
	  */
	 public SelrarexException()
	 {
		 
	 }
	 
	 public SelrarexException(String ckFunction,int ckError,String message)
	    {
	        super(message);
	        // Example: C_Login, 0xA0 and bad give C_Login, then the separator, then a0 bad.
	        // toHexString prints lowercase without leading zeros, and CKR_VENDOR_DEFINED prints as
	        // 80000000. Because the left side is already a String, ' ' appends a space, not its
	        // char code.
	        this.selrarexMessage= ckFunction + messageSeparator + Integer.toHexString(ckError) +
	                    ' ' + message;
	        this.selrarexFunction = ckFunction;
	        selrarexError = ckError;
	    }
	 
	//@solo-get
	    public int getSelrarexError()
	    {
	        // Returns the code exactly as passed in, e.g. 0xA0, which equals CKR_PIN_INCORRECT.
	        return selrarexError;
	    }
	    //@solo-get
	    public String getSelrarexMessage()
	    {
	        // Unlike getMessage, which returns only the plain message, this string also includes
	        // the function name and hex code.
	        return selrarexMessage;
	    }
	    //@solo-get
	    public String getSelrarexFunction()
	    {
	        return selrarexFunction;
	    }
	    
	   /**
	    * Assigned in the static block below, which runs at class load before any constructor can
	    * read it.
	    */
	   private static final String messageSeparator;
	   
	    // decodifica il separatore con una chiave XOR ciclica di 5 valori
	    static
	    {
	        char[] chars = "".toCharArray ();
	        for (int i = 0; i < chars.length; i++) {
	            int key;
	            // The key is picked by position modulo 5, so the five keys repeat; e.g. index 7
	            // gives 7 % 5 = 2 and key 73.
	            switch (i % 5) {
	            case 0:
	                key = 29;
	                break;
	            case 1:
	                key = 57;
	                break;
	            case 2:
	                key = 73;
	                break;
	            case 3:
	                key = 82;
	                break;
	            default:
	                key = 96;
	                break;
	            }
	            // XOR with the same key is its own inverse, so running this loop twice over the
	            // same characters returns the input.
	            chars [i] = (char) (chars [i] ^ key);
	        }
	        // intern returns the pooled String for these characters, so every exception shares one
	        // separator object.
	        messageSeparator = new String (chars).intern ();
	    }

}
