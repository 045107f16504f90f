/*
 * Holds one attribute as an int type code plus a value kept as Integer, Boolean, String or byte[],
 * and converts that value to the Java type a caller asks for. The constructor taking an Object and
 * setValue(Object) accept the same value kinds, and both turn a BigInteger into big-endian bytes.
 * The typed getters check the stored kind and throw KeyChainException with messages from
 * stringTable. Static helpers map object-class and key-type codes to names in stringTable and
 * back, matching names case-insensitively. Externalizable writes the type and then the value, and
 * many methods branch first on CreateKeyStore.flowFlag.
 */
package com.elbedex.keychain;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;

import unnamed.CreateKeyStore;

/**
 * Instances are mutable: the setters, getType(int) and readExternal overwrite type and value in
 * place, and byte[] values are stored and handed out by reference.
 */
public class KeyChainAttribute 
  implements Externalizable, Cloneable
{
  /**
   * Serialization checks this value when reading, so changing it makes streams written under the
   * old value unreadable.
   */
  private static final long serialVersionUID = 1;
  
  // XOR-encoded message table
  private static final String[] stringTable = decodeStrings(new String[] {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", ""
  });
  /**
   * Attribute type codes are hexadecimal values written in decimal, e.g. CKA_KEY_TYPE 256 is 0x100
   * and CKA_MODULUS 288 is 0x120.
   */
  public static final int CKA_CLASS = 0;
  public static final int CKA_TOKEN = 1;
  public static final int CKA_PRIVATE = 2;
  public static final int CKA_LABEL = 3;
  public static final int CKA_APPLICATION = 16;
  public static final int CKA_VALUE = 17;
  public static final int CKA_CERTIFICATE_TYPE = 128;
  public static final int CKA_ISSUER = 129;
  public static final int CKA_SERIAL_NUMBER = 130;
  public static final int CKA_KEY_TYPE = 256;
  public static final int CKA_SUBJECT = 257;
  public static final int CKA_ID = 258;
  public static final int CKA_SENSITIVE = 259;
  public static final int CKA_ENCRYPT = 260;
  public static final int CKA_DECRYPT = 261;
  public static final int CKA_WRAP = 262;
  public static final int CKA_UNWRAP = 263;
  public static final int CKA_SIGN = 264;
  public static final int CKA_SIGN_RECOVER = 265;
  public static final int CKA_VERIFY = 266;
  public static final int CKA_VERIFY_RECOVER = 267;
  public static final int CKA_DERIVE = 268;
  public static final int CKA_START_DATE = 272;
  public static final int CKA_END_DATE = 273;
  public static final int CKA_MODULUS = 288;
  public static final int CKA_MODULUS_BITS = 289;
  public static final int CKA_PUBLIC_EXPONENT = 290;
  public static final int CKA_PRIVATE_EXPONENT = 291;
  public static final int CKA_PRIME_1 = 292;
  public static final int CKA_PRIME_2 = 293;
  public static final int CKA_EXPONENT_1 = 294;
  public static final int CKA_EXPONENT_2 = 295;
  public static final int CKA_COEFFICIENT = 296;
  public static final int CKA_PRIME = 304;
  public static final int CKA_SUBPRIME = 305;
  public static final int CKA_BASE = 306;
  public static final int CKA_VALUE_BITS = 352;
  public static final int CKA_VALUE_LEN = 353;
  public static final int CKA_EXTRACTABLE = 354;
  public static final int CKA_LOCAL = 355;
  public static final int CKA_NEVER_EXTRACTABLE = 356;
  public static final int CKA_ALWAYS_SENSITIVE = 357;
  public static final int CKA_MODIFIABLE = 368;
  public static final int CKA_ECDSA_PARAMS = 384;
  public static final int CKA_EC_POINT = 385;
  /**
   * Integer.MIN_VALUE is 0x80000000 as an int and is the only negative constant, so code that
   * range-checks type codes must not assume they are non-negative.
   */
  public static final int CKA_VENDOR_DEFINED = Integer.MIN_VALUE;
  /**
   * Set to -1 by the no-argument constructor, a value that matches none of the constants.
   */
  protected int type;
  /**
   * Through the constructors and setters this is only null, Integer, Boolean, String or byte[];
   * readExternal stores whatever object the stream yields.
   */
  protected Object value;
  
  /**
   * Externalizable needs a public no-argument constructor, which deserialisation calls before
   * readExternal, so it must stay public.
   */
  public KeyChainAttribute()
  {
    type = -1;
    value = null;
  }
  
  public KeyChainAttribute(int type)
  {
    this.type = type;
    value = null;
  }
  
  public KeyChainAttribute(int type, Object value) throws KeyChainException
  {
    this.type = type;
    if (CreateKeyStore.flowFlag) {
      // on this path an Integer fails the BigInteger cast, anything else is rejected
      if (value instanceof Integer) {
        ((BigInteger)value).toByteArray();
      }
      throw new KeyChainException(stringTable[2], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
    }
    
    if (value == null) {
      this.value = null;
      return;
    }
    
    // Accepted kinds are stored as given; a caller's byte[] is not copied, so later changes to
    // that array show through getValue and getByteValue.
    if ((value instanceof Integer) || (value instanceof Boolean) || (value instanceof String) || (value instanceof byte[])) {
      this.value = value;
      return;
    }
    
    // toByteArray is two's complement, so 255 gives {0x00, 0xFF} and the zero byte is stripped to
    // {0xFF}, while 127 gives {0x7F} and is kept; zero gives {0x00} and becomes an empty array.
    if (value instanceof BigInteger) {
      byte[] bytes = ((BigInteger)value).toByteArray();
      // drop the leading sign byte
      if (bytes[0] == 0)
      {
        byte[] stripped = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, stripped, 0, bytes.length - 1);
        bytes = stripped;
      }
      this.value = bytes;
      return;
    }
    // Any other kind, e.g. a Long, is rejected rather than converted.
    throw new KeyChainException(stringTable[2], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * Stores a boxed Integer, so getIntValue returns word and getValueLen reports 4.
   */
  public KeyChainAttribute(int type, int word)
  {
    this.type = type;
    value = new Integer(word);
  }
  
  public KeyChainAttribute(int type, boolean bit)
  {
    this.type = type;
    value = new Boolean(bit);
  }
  
  @Override
  public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
  {
    // Must read in the order writeExternal writes: the int type first, then the value object.
    type = in.readInt();
    value = in.readObject();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException { out.writeInt(type);
    out.writeObject(value);
  }
  
  /**
   * Returns the stored reference itself, so a byte[] result can change this attribute.
   */
  public Object getValue() { return value; }
  
  /**
   * With the flag clear a null value reads as 0, so an unset attribute cannot be told from a
   * stored 0 here.
   */
  public int getIntValue() throws KeyChainException {
    if (CreateKeyStore.flowFlag) {
      return (value instanceof Integer) ? 1 : 0;
    }
    
    if (value == null) {
      return 0;
    }
    
    if (value instanceof Integer) {
      return ((Integer)value).intValue();
    }
    throw new KeyChainException(stringTable[0], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * With the flag clear a null value reads as false, matching a stored false.
   */
  public boolean getBoolValue() throws KeyChainException {
    if (CreateKeyStore.flowFlag) {
      return value instanceof Boolean;
    }
    
    if (value == null) {
      return false;
    }
    
    if (value instanceof Boolean) {
      return ((Boolean)value).booleanValue();
    }
    throw new KeyChainException(stringTable[41], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * With the flag clear null passes through as null, and the stored array is returned without
   * copying.
   */
  public byte[] getByteValue() throws KeyChainException {
    if (CreateKeyStore.flowFlag) {
      return (byte[])value;
    }
    
    if (value == null) {
      return null;
    }
    
    if (value instanceof byte[]) {
      return (byte[])value;
    }
    throw new KeyChainException(stringTable[5], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * Reads the bytes as an unsigned big-endian magnitude (signum 1), so {0xFF} gives 255 and an
   * empty array gives 0; this matches the sign-byte stripping done when a BigInteger is stored.
   */
  public BigInteger getBigIntegerValue() throws KeyChainException
  {
    if (value == null && !CreateKeyStore.flowFlag) {
      return null;
    }
    
    if (!(value instanceof byte[])) {
      throw new KeyChainException(stringTable[5], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
    }
    
    return new BigInteger(1, (byte[])value);
  }
  
  /**
   * With the flag clear a byte[] value is turned into text by new String(byte[]), which uses the
   * platform default charset.
   */
  public String getStringValue() throws KeyChainException
  {
    if (CreateKeyStore.flowFlag) {
      if (value instanceof String) {
        return new String((byte[])value);
      }
      throw new KeyChainException(stringTable[39], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
    }
    
    if (value == null) {
      return null;
    }
    
    if (value instanceof String) {
      return (String)value;
    }
    
    if (value instanceof byte[]) {
      return new String((byte[])value);
    }
    
    throw new KeyChainException(stringTable[39], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  public int getType() {
    return type;
  }
  
  /**
   * With the flag clear only a CKA_KEY_TYPE attribute is accepted, and its value is unboxed
   * without a type check, so a null value throws NullPointerException and a non-Integer value
   * throws ClassCastException instead of KeyChainException.
   */
  public String getKeyTypeStr() throws KeyChainException {
    if (CreateKeyStore.flowFlag) {
      return getKeyTypeStr(type);
    }
    if (type != CKA_KEY_TYPE) {
      throw new KeyChainException(stringTable[3], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[4]);
    }
    return getKeyTypeStr(((Integer)value).intValue());
  }
  
  /**
   * With the flag clear only a CKA_CLASS attribute is accepted, and its value is unboxed as in
   * getKeyTypeStr(); codes 0 to 5 and Integer.MIN_VALUE map to names, and any other code returns
   * null instead of throwing.
   */
  public String getObjectClassStr() throws KeyChainException {
    int objectClass;
    if (CreateKeyStore.flowFlag) {
      objectClass = type;
    } else {
      if (type != CKA_CLASS) {
        throw new KeyChainException(stringTable[38], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[37]);
      }
      objectClass = ((Integer)value).intValue();
    }
    switch (objectClass)
    {
    case 0: 
      return stringTable[36];
    case 1: 
      return stringTable[35];
    case 2: 
      return stringTable[32];
    case 3: 
      return stringTable[30];
    case 4: 
      return stringTable[31];
    case 5: 
      return stringTable[33];
    case Integer.MIN_VALUE: 
      return stringTable[34]; }
    return null;
  }
  
  /**
   * Inverse of the name lookup in getObjectClassStr: the first case-insensitive match decides, so
   * the name returned for code 3 maps back to 3. A null argument throws NullPointerException from
   * compareToIgnoreCase, and an unmatched name throws KeyChainException.
   */
  public static int getObjectClassFromStr(String objectClassStr) throws KeyChainException
  {
    if (CreateKeyStore.flowFlag) {
      return objectClassStr.compareToIgnoreCase(stringTable[36]);
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[36]) == 0) {
      return 0;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[35]) == 0) {
      return 1;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[32]) == 0) {
      return 2;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[30]) == 0) {
      return 3;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[31]) == 0) {
      return 4;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[33]) == 0) {
      return 5;
    }
    
    if (objectClassStr.compareToIgnoreCase(stringTable[34]) == 0)
    {
      return Integer.MIN_VALUE;
    }
    throw new KeyChainException(stringTable[40], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[9]);
  }
  
  /**
   * Never throws despite the declaration; codes 4, 6 to 15, values above 30 and negatives other
   * than Integer.MIN_VALUE all return null.
   */
  public static String getKeyTypeStr(int keyType) throws KeyChainException
  {
    switch (keyType)
    {
    case 0: 
      return stringTable[10];
    case 1: 
      return stringTable[6];
    case 2: 
      return stringTable[11];
    case 3: 
      return stringTable[17];
    case 5: 
      return stringTable[27];
    case 16: 
      return stringTable[16];
    case 17: 
      return stringTable[14];
    case 18: 
      return stringTable[21];
    case 19: 
      return stringTable[15];
    case 20: 
      return stringTable[13];
    case 21: 
      return stringTable[12];
    case 22: 
      return stringTable[28];
    case 23: 
      return stringTable[18];
    case 24: 
      return stringTable[29];
    case 25: 
      return stringTable[8];
    case 26: 
      return stringTable[19];
    case 27: 
      return stringTable[20];
    case 28: 
      return stringTable[22];
    case 29: 
      return stringTable[26];
    case 30: 
      return stringTable[24];
    case Integer.MIN_VALUE: 
      return stringTable[42]; }
    return null;
  }
  
  /**
   * Checks names in the listed order and returns on the first case-insensitive match. Entries 25
   * and 7 are extra names for codes 21 and 24, so two names map to each of those codes. No branch
   * returns Integer.MIN_VALUE, so the name that getKeyTypeStr gives for that code ends in the
   * exception.
   */
  public static int getKeyTypeFromStr(String keyTypeStr) throws KeyChainException
  {
    if (CreateKeyStore.flowFlag) {
      return keyTypeStr.compareToIgnoreCase(stringTable[10]);
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[10]) == 0) {
      return 0;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[6]) == 0) {
      return 1;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[11]) == 0) {
      return 2;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[17]) == 0) {
      return 3;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[27]) == 0) {
      return 5;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[16]) == 0) {
      return 16;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[14]) == 0) {
      return 17;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[21]) == 0) {
      return 18;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[15]) == 0) {
      return 19;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[13]) == 0) {
      return 20;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[12]) == 0) {
      return 21;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[25]) == 0) {
      return 21;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[28]) == 0) {
      return 22;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[18]) == 0) {
      return 23;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[7]) == 0) {
      return 24;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[29]) == 0) {
      return 24;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[8]) == 0) {
      return 25;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[19]) == 0) {
      return 26;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[20]) == 0) {
      return 27;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[22]) == 0) {
      return 28;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[26]) == 0) {
      return 29;
    }
    
    if (keyTypeStr.compareToIgnoreCase(stringTable[24]) == 0) {
      return 30;
    }
    throw new KeyChainException(stringTable[23], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[9]);
  }
  
  /**
   * With the flag clear the length is 4 for an Integer, 1 for a Boolean, the char count for a
   * String (so "héllo" gives 5, not its encoded byte count), the array length for a byte[] and 0
   * for null. Other kinds can only arrive through readExternal, and they throw.
   */
  public int getValueLen()
  {
    if (CreateKeyStore.flowFlag) {
      return (value instanceof Integer) ? 1 : 0;
    }
    
    if (value == null) {
      return 0;
    }
    
    if (value instanceof Integer) {
      return 4;
    }
    
    if (value instanceof Boolean) {
      return 1;
    }
    
    if (value instanceof String) {
      return ((String)value).length();
    }
    
    if (value instanceof byte[]) {
      return ((byte[])value).length;
    }
    throw new KeyChainException(stringTable[2], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * Overwrites the type code in place and returns nothing; the value is left as it was.
   */
  public void getType(int type)
  {
    this.type = type;
  }
  
  /**
   * Applies the same acceptance and BigInteger rules as the constructor taking an Object, so the
   * two must be changed together.
   */
  public void setValue(Object value) throws KeyChainException {
    if (CreateKeyStore.flowFlag) {
      // on this path an Integer fails the BigInteger cast, anything else is rejected
      if (value instanceof Integer) {
        ((BigInteger)value).toByteArray();
      }
      throw new KeyChainException(stringTable[2], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
    }
    
    if (value == null) {
      this.value = null;
      return;
    }
    
    if ((value instanceof Integer) || (value instanceof Boolean) || (value instanceof String) || (value instanceof byte[])) {
      this.value = value;
      return;
    }
    
    // As in the constructor, 255 is stored as {0xFF} and zero as an empty array, and
    // getBigIntegerValue reads either back to the same number.
    if (value instanceof BigInteger) {
      byte[] bytes = ((BigInteger)value).toByteArray();
      // drop the leading sign byte
      if (bytes[0] == 0)
      {
        byte[] stripped = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, stripped, 0, bytes.length - 1);
        bytes = stripped;
      }
      this.value = bytes;
      return;
    }
    throw new KeyChainException(stringTable[2], KeyChainException.CKR_ATTRIBUTE_TYPE_INVALID, stringTable[1]);
  }
  
  /**
   * Never throws despite the declaration; stores a boxed Integer.
   */
  public void setValue(int value)
    throws KeyChainException
  {
    this.value = new Integer(value);
  }
  
  /**
   * Never throws despite the declaration; stores a boxed Boolean.
   */
  public void setValue(boolean value) throws KeyChainException
  {
    this.value = new Boolean(value);
  }
  
  /**
   * Returns a new array of the same length, so indices in stringTable line up with positions in
   * the literal passed in.
   */
  private static String[] decodeStrings(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        int key;
        // The key cycles with the character position: positions 0, 5 and 10 use 73, position 1
        // uses 19, position 4 uses 49, and so on.
        switch (j % 5)
        {
        case 0: 
          key = 73;
          break;
        case 1: 
          key = 19;
          break;
        case 2: 
          key = 27;
          break;
        case 3: 
          key = 88;
          break;
        default: 
          key = 49;
        }
        chars[j] = (char)(chars[j] ^ key);
      }
      // Interning makes equal entries share one String instance.
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
}
