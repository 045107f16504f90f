/*
 * Produces XAdES time-stamp tokens by hashing the data locally and asking the held TimeStamping
 * service for a token over that hash. timeStamp reads the whole octet stream through a digest
 * stream built from the configured algorithm's name. It then passes the algorithm, digest,
 * credential and policy to generateTimeStampFromHash and wraps the returned token in a
 * TimeStampTokenAdapter. Checked failures from digesting and from token generation are rethrown as
 * TimeStampException, each with a prefix from a table decoded at class load.
 */
package com.elbedex.pknet;

import iaik.asn1.structures.AlgorithmID;
import iaik.xml.crypto.xades.impl.TSPTimeStampProcessor;
import iaik.xml.crypto.xades.timestamp.TimeStampException;
import iaik.xml.crypto.xades.timestamp.TimeStampToken;
import iaik.xml.crypto.xades.timestamp.TimeStampTokenException;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.crypto.OctetStreamData;

class TimeStampRequestProcessor extends TSPTimeStampProcessor {  
  private static final String[] decodedStrings;
  /**
   * Set only by the constructor; none of the fields is checked for null here.
   */
  protected TimeStamping timeStamping;
  protected AlgorithmID algorithm;
  protected Credential credential;
  protected String policy;
  
  public TimeStampRequestProcessor(TimeStamping tsa,
                                   AlgorithmID algorithm,
                                   Credential credential,
                                   String policy) {
    this.timeStamping = tsa;
    this.algorithm = algorithm;
    this.credential = credential;
    this.policy = policy;
  }

  public TimeStampToken timeStamp(OctetStreamData osd) throws TimeStampException {
    byte[] digest = null;
    try {
      // The AlgorithmID name must be one the installed providers recognise, otherwise the failure
      // is reported with message index 2.
      MessageDigest md = MessageDigest.getInstance(algorithm.getName());      
      byte[] buffer = new byte[4096];
      int len = 0;
      InputStream octetStream = osd.getOctetStream();
      DigestInputStream dis = new DigestInputStream(octetStream, md);
      // len starts at 0 so the loop runs at least once, and it ends when read returns -1; each
      // read feeds md as a side effect, so the buffer contents are discarded, and the stream is
      // not closed here.
      while ((len >= 0)) {
        len = dis.read(buffer);
      }
      digest = md.digest();
    } catch (NoSuchAlgorithmException ex) {
      throw new TimeStampException(decodedStrings[2] + ex.getMessage());
    } catch (IOException ex) {
      throw new TimeStampException(decodedStrings[2] + ex.getMessage());
    }    
    try {
      // The same AlgorithmID used for hashing is sent with the digest, so the two agree.
      iaik.tsa.asn1.TimeStampToken token = timeStamping.generateTimeStampFromHash(this.algorithm,
                                                                                  digest,
                                                                                  this.credential,
                                                                                  this.policy);
      return new TimeStampTokenAdapter(token);
    } catch (TimeStampTokenException ex) {
      // Different prefixes (index 1 here, index 0 below) separate token errors from service
      // errors; the cause is not chained.
      throw new TimeStampException(decodedStrings[1] + ex.getMessage());
    } catch (PKNetException ex) {
      throw new TimeStampException(decodedStrings[0] + ex.getMessage());
    }
  }  

  /**
   * Same per-position XOR as the other decode routines, with its own five keys.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 41;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  static {
    String[] as = new String[3];
    as[0] = decode("");
    as[1] = decode("");
    as[2] = decode("");
    decodedStrings = as;
  }
}
