package com.elbedex.pknet;

import iaik.xml.crypto.utils.URIDereferencerImpl;

import java.io.InputStream;

import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIReference;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.XMLCryptoContext;

/**
 * References of a signed enveloped data gets dereferenced via this class
 */
class EnvelopeURIDereferencer extends URIDereferencerImpl {

	private static final String[] strings;
	
	/**
	 * The envelope
	 */
	final XMLEnvelope envelope;

	/**
	 * The references
	 */
	private XMLReferenceData[] references;

	/**
	 * Constructor.
	 * 
	 * @param envelope
	 *            the envelope
	 * @param references
	 *            the references
	 */
	EnvelopeURIDereferencer(XMLEnvelope envelope,
			XMLReferenceData[] references) {

		this.envelope = envelope;
		this.references = references;
	}

	/**
	 * Dereferences an URI
	 * 
	 * @param reference
	 *            the URI reference
	 * @param xmlCryptoContext
	 *            the context
	 * @return the dereferenced data
	 * @throws javax.xml.crypto.URIReferenceException
	 *             if URI dereferencing fails
	 */
	@Override
	public Data dereference(URIReference reference,
			XMLCryptoContext xmlCryptoContext) throws URIReferenceException {

		// check of URI reference
		if (reference == null) {
			throw new URIReferenceException(strings[0]);
		}

		// check of crypto context
		if (xmlCryptoContext == null) {
			throw new URIReferenceException(strings[1]);
		}

		try {

			// only non-empty URIs without the prefix are looked up among the
			// references
			if ((reference.getURI().startsWith("") == false)
					&& (reference.getURI().length() != 0)
					&& (references != null)) {

				// iterate over all references and find an exact match
				for (int i = 0; i < references.length; i++) {

					if ((references[i].getReferenceURI() != null)
							&& (reference.getURI().compareTo(
									references[i].getReferenceURI()) == 0)) {

						InputStream stream = references[i].getDataStream();

						if (stream != null) {

							return new OctetStreamData(stream);
						}
					}
				}

				// iterate over all references and find a partial match
				for (int i = 0; i < references.length; i++) {

					if ((references[i].getReferenceURI() != null)
							&& ((reference.getURI().indexOf(
									references[i].getReferenceURI()) >= 0)
							|| (references[i].getReferenceURI().indexOf(
									reference.getURI()) >= 0))) {

						InputStream stream = references[i].getDataStream();

						if (stream != null) {

							return new OctetStreamData(stream);
						}
					}
				}
			}
		} catch (PKNetException exception) {
			throw new URIReferenceException(exception.getMessage());
		}

		// default dereferencing
		return super.dereference(reference, xmlCryptoContext);
	}
	
	static
	{
		String[] t = new String[2];
		t[0] = decode("");
		t[1] = decode("");
		strings = t;
	}

	/**
	 * Decodes an obfuscated string
	 * 
	 * @param encoded
	 *            the obfuscated string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int u = 0;
		do
		{
			chars[u] ^= u % 5 == 0 ? 'g' : u % 5 == 1 ? 'm' : u % 5 == 2 ? '%' : u % 5 == 3 ? '>' : 'A';
			u++;
		}
		while (u < chars.length);
		return new String(chars).intern();
	}
}
