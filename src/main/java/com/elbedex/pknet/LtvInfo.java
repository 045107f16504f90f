/*
 * Holds the certificates, CRLs and OCSP responses for one named signature, each kept in a map
 * keyed by a Base64 digest of its bytes, so identical content is stored once. Constructors and
 * setters fill the maps from collections, while add methods insert single items and trace only
 * content not seen before. The trace text and the digest algorithm name come from strings that the
 * static initializer unmasks once, before any instance exists.
 */
package com.elbedex.pknet;

import com.lowagie.bc.util.encoders.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;

public class LtvInfo
{
  private String                  signatureName;
  private HashMap<String, byte[]> certs;
  private HashMap<String, byte[]> crls;
  private HashMap<String, byte[]> ocsps;

  /**
   * Index 2 is the digest algorithm name; 1, 4 and 3 start the cert, CRL and OCSP trace messages;
   * 0 ends all three.
   */
  private static final String[] strings;

  static
  {
    String[] decoded = new String[5];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    strings = decoded;
  }

  // Strings are stored XOR-masked and unmasked at class load
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    // The mask cycles by position modulo 5: index 7 gives 7 % 5 = 2, so mask 59. XOR with the same
    // mask twice restores the character.
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 18;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 77;
          break;
        default:
          mask = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public LtvInfo()
  {
    this(null);
  }

  public LtvInfo(String signatureName)
  {
    this(signatureName, null, null, null);
  }

  public LtvInfo(String signatureName, Collection<byte[]> certs, Collection<byte[]> crls, Collection<byte[]> ocsps)
  {
    this.signatureName = signatureName;
    // Null collections leave an empty map, never null, so getters and add methods work on every
    // instance.
    this.certs = new HashMap<String, byte[]>();
    if (certs != null)
      for (byte[] val : certs)
      {
        this.certs.put(fingerprint(val), val);
      }

    this.crls = new HashMap<String, byte[]>();
    if (crls != null)
      for (byte[] val : crls)
      {
        this.crls.put(fingerprint(val), val);
      }

    this.ocsps = new HashMap<String, byte[]>();
    if (ocsps != null)
      for (byte[] val : ocsps)
      {
        this.ocsps.put(fingerprint(val), val);
      }
  }

  public String getSignatureName()
  {
    return signatureName;
  }

  public void setSignatureName(String signatureName)
  {
    this.signatureName = signatureName;
  }

  public Collection<byte[]> getCerts()
  {
    // values() is a live view that shows later adds, but a setter swaps in a new map that an
    // earlier view does not follow.
    return certs.values();
  }

  public void setCerts(Collection<byte[]> certs)
  {
    // A null argument keeps the current contents; a non-null one replaces them entirely rather
    // than merging.
    if (certs == null)
      return;

    this.certs = new HashMap<String, byte[]>();
    for (byte[] val : certs)
    {
      this.certs.put(fingerprint(val), val);
    }
  }

  public Collection<byte[]> getCrls()
  {
    return crls.values();
  }

  public void setCrls(Collection<byte[]> crls)
  {
    if (crls == null)
      return;

    this.crls = new HashMap<String, byte[]>();
    for (byte[] val : crls)
    {
      this.crls.put(fingerprint(val), val);
    }
  }

  public Collection<byte[]> getOcsps()
  {
    return ocsps.values();
  }

  public void setOcsps(Collection<byte[]> ocsps)
  {
    if (ocsps == null)
      return;

    this.ocsps = new HashMap<String, byte[]>();
    for (byte[] val : ocsps)
    {
      this.ocsps.put(fingerprint(val), val);
    }
  }

  public void addCert(byte[] cert)
  {
    // put returns null only for a new digest, so each distinct item is traced once; re-adding the
    // same bytes replaces the entry without a trace.
    if (certs.put(fingerprint(cert), cert) == null)
      PKNet.trace(new StringBuilder(strings[1]).append(cert.length).append(strings[0]).toString());
  }

  public void addCrl(byte[] crl)
  {
    if (crls.put(fingerprint(crl), crl) == null)
      PKNet.trace(new StringBuilder(strings[4]).append(crl.length).append(strings[0]).toString());
  }

  public void addOcsp(byte[] ocsp)
  {
    if (ocsps.put(fingerprint(ocsp), ocsp) == null)
      PKNet.trace(new StringBuilder(strings[3]).append(ocsp.length).append(strings[0]).toString());
  }

  private String fingerprint(byte[] value)
  {
    String ret = null;

    try
    {
      // If the algorithm is unavailable, the exception is swallowed and null is returned as the
      // map key.
      MessageDigest md = MessageDigest.getInstance(strings[2]);
      ret = new String(Base64.encode(md.digest(value)));
    }
    catch (NoSuchAlgorithmException e)
    {
    }

    return ret;
  }
}
