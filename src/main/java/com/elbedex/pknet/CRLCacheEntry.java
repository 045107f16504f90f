package com.elbedex.pknet;

import iaik.security.md.SHA;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.cert.CRLException;

/**
 * Struttura dati associata a un URL per l'aggiornamento dei certificate
 * revocation lists.
 * 
*/
class CRLCacheEntry {
	/** Reference alla CRL */
	CRLReference reference;
	/** URL sorgente */
	String url;
	/** Flag associato all'URL sorgente */
	boolean flag;
	/** Timestamp in millisecondi dell'ultimo update */
	long lastUpdated;
	/** Hash SHA dell'URL sorgente */
	String hash;
	/** Oggetto padre per la gestione */
	final CRLStatusVerifier verifier;
	/** Stringhe decodificate all'inizializzazione della classe */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	/**
	 * Decodifica una stringa applicando lo XOR con una chiave ciclica di cinque valori.
	 * Il primo carattere viene sempre elaborato.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 78;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	CRLCacheEntry(CRLStatusVerifier verifier, CRLReference reference, String url, boolean flag) {
		this.verifier = verifier;
		this.reference = reference;
		this.url = url;
		this.flag = flag;
		this.lastUpdated = System.currentTimeMillis();
		SHA sha = new SHA();

		try {
			sha.update(url.getBytes(strings[0]));
			this.hash = Util.toString(sha.digest(), "");
		} catch (UnsupportedEncodingException e) {
			this.hash = Integer.toString(url.hashCode(), 16);
		}
	}

	CRLCacheEntry(CRLStatusVerifier verifier) {
		this.verifier = verifier;
		this.reference = null;
		this.url = null;
		this.flag = false;
		this.lastUpdated = 0L;
		this.hash = null;
	}

	CRLReference getReference() {
		return this.reference;
	}

	String getUrl() {
		return this.url;
	}

	long getLastUpdated() {
		return this.lastUpdated;
	}

	String getHash() {
		return this.hash;
	}

	void writeTo(OutputStream stream) throws IOException, CRLException {
		ObjectOutputStream out = new ObjectOutputStream(stream);
		out.writeUTF(this.reference.getDownloadURL());
		// La CRL in memoria ha precedenza sul file su disco
		if (this.reference.getCrl() != null) {
			out.writeUTF(strings[1]);
			out.writeObject(this.reference.getCrl().getEncoded());
		} else if (this.reference.getCrlFile() != null) {
			out.writeUTF(strings[2]);
			out.writeUTF(this.reference.getCrlFile().getAbsolutePath());
		} else {
			// nessuna CRL: un tipo vuoto, che readFrom non riconosce
			out.writeUTF("");
		}
		out.writeUTF(this.url);
		out.writeBoolean(this.flag);
		out.writeLong(this.lastUpdated);
		out.writeUTF(this.hash);
		out.flush();
	}

	void readFrom(InputStream stream) throws IOException, CRLException, ClassNotFoundException, PKNetException {
		ObjectInputStream in = new ObjectInputStream(stream);
		String downloadUrl = in.readUTF();
		File crlFile = null;
		X509CRL crl = null;
		X509Certificate certificate = null;

		URL sourceUrl;
		try {
			sourceUrl = new URL(downloadUrl);
		} catch (Exception e) {
			sourceUrl = null;
		}

		String type = in.readUTF();
		if (type.compareToIgnoreCase(strings[1]) == 0) {
			crl = new X509CRL((byte[]) in.readObject());
		} else if (type.compareToIgnoreCase(strings[2]) == 0) {
			crlFile = new File(in.readUTF());
		}

		this.reference = new CRLReference(downloadUrl, sourceUrl, crlFile, crl, certificate);
		this.url = in.readUTF();
		this.flag = in.readBoolean();
		this.lastUpdated = in.readLong();
		this.hash = in.readUTF();
	}

	void deleteCrlFile() {
		if (this.reference != null && this.reference.getCrlFile() != null) {
			this.reference.getCrlFile().delete();
		}

	}
}
