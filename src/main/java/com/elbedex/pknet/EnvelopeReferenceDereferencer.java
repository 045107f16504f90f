/*
 * Resolves XML signature URI references against a supplied set of reference data before falling
 * back to the inherited dereferencer. The dereference method checks its arguments, then tries an
 * exact URI match, then a match where either URI contains the other, and wraps the first stream
 * found as octet data. If no entry yields a stream, the superclass resolves the reference. A
 * PKNetException raised during resolution is rethrown as a URIReferenceException carrying the same
 * message, and error texts come from a table built once at class load.
 */
package com.elbedex.pknet;

import iaik.xml.crypto.utils.URIDereferencerImpl;

import java.io.InputStream;

import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIReference;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.XMLCryptoContext;

class EnvelopeReferenceDereferencer extends URIDereferencerImpl {

  /**
   * Message table filled once in the static initializer: index 1 is used for a null reference and
   * index 0 for a null context.
   */
  private static final String[] decodedStrings;
  final XMLEnvelope envelope;
  /**
   * Candidate data sources; when null, both lookup passes are skipped.
   */
  private XMLReferenceData[] references;

  /**
   * Creates a new <code>EnvelopeReferenceDereferencer</code> for a given XML
   * Envelope and its references.
   * 
   * @param envelope
   *          the XML Envelope
   * @param references
   *          the available references
   */
  EnvelopeReferenceDereferencer(XMLEnvelope envelope, XMLReferenceData[] references) {
    this.envelope = envelope;
    this.references = references;
  }

  @Override
  public Data dereference(URIReference uriReference, XMLCryptoContext context)
      throws URIReferenceException {
    // Arguments are checked in this order, so a call with both arguments null reports the
    // reference error.
    if (uriReference == null) {
      throw new URIReferenceException(decodedStrings[1]);
    }

    if (context == null) {
      throw new URIReferenceException(decodedStrings[0]);
    }

    try {
      Data data = null;
      // URIs with this prefix and empty URIs are left to the super implementation
      boolean useDefault = uriReference.getURI().startsWith("")
          || (uriReference.getURI().length() == 0);
      if (!useDefault) {
        // search in the list of supplied data for an exact match
        if (references != null) {
          // Exact pass: the first entry whose URI equals the requested one and whose stream is
          // non-null wins; a matching entry without a stream is skipped and the search goes on.
          for (int i = 0; i < references.length; i++) {
            if ((references[i].getReferenceURI() != null)
                && uriReference.getURI().compareTo(references[i].getReferenceURI()) == 0) {
              // found
              InputStream dataStream = references[i].getDataStream();
              if (dataStream != null) {
                data = new OctetStreamData(dataStream);
                break;
              }
            }
          }
        }
        // search in the list of supplied data for a URI contained in the other
        if (data == null && references != null) {
          // Containment pass, run only if the exact pass found nothing: requested "doc.xml#part"
          // matches entry "doc.xml", and entry "a/doc.xml" matches requested "doc.xml"; entries
          // with a null URI never match, and the first match in array order wins.
          for (int i = 0; i < references.length; i++) {
            int index = -1;
            if (references[i].getReferenceURI() != null) {
              index = uriReference.getURI().indexOf(references[i]
                  .getReferenceURI());
            }
            if (index >= 0
                || (references[i].getReferenceURI() != null
                    && references[i].getReferenceURI().indexOf(uriReference
                        .getURI()) >= 0)) {
              // found
              InputStream dataStream = references[i].getDataStream();
              if (dataStream != null) {
                data = new OctetStreamData(dataStream);
                break;
              }
            }
          }
        }
      }

      // Reached when no entry supplied a stream, leaving resolution to the inherited
      // implementation.
      if (data == null) {
        // not found, so use super implementation
        data = super.dereference(uriReference, context);
      }
      return data;
    } catch (PKNetException e) {
      // Only the message is carried over; the original exception is not attached as the cause.
      throw new URIReferenceException(e.getMessage());
    }
  }

  /**
   * XORs each character with one of five keys chosen by its index modulo 5, then interns the
   * result so equal outputs share one instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 84;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  static {
    // Filled in a local array and assigned once, so the final field is set only after both entries
    // exist.
    String[] s = new String[2];
    s[0] = decode("");
    s[1] = decode("");
    decodedStrings = s;
  }
}
