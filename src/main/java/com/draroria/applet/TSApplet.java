package com.draroria.applet;

import com.elbedex.pknet.Credential;
import com.elbedex.pknet.Envelope;
import com.elbedex.pknet.PKNet;
import com.elbedex.pknet.PKNetException;
import com.draroria.oe.Oe;
import com.draroria.oe.OePortType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.xml.namespace.QName;

/**
 * Applet utilizzata dall'applicazione web per l'invoke dei metodi delle librerie
 * PKNet (ad esempio, per le operazioni di firma digitale).
 * 
 * Questa versione della applet utilizza al suo interno un Web Service SOAP
 *  erogato dalla web application e utilizzato per lo scambio dei documenti da
 *  firmare (PCT)
 *
 */
public class TSApplet extends JApplet {
	
	/**
	 * Printed by init() so the running build can be identified in the console; changing it also
	 * changes the serialized class identity.
	 */
	private static final long serialVersionUID = 118;
	
	/**
	 * Set only by main(); getDocumentBase() and init() read it, so it must be set before init()
	 * runs.
	 */
	private static boolean isJavaWebStart = false;
	
	/**
	 * Working Directory
	 */
	private File wd;
	
	/**
	 * Properties
	 */
	private Properties tsp;
	
	
	/**
	 * Metodo main utilizzato nel caso di esecuzione dell'applet in Java Web Start.
	 * Consente l'invoke diretto con i parametri forniti dall'applicazione client
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			isJavaWebStart = true;
			String http_session_id = args[0];
			// Expects args[0] session id, args[1] paths joined by "<:>", args[2] fiscal code; e.g.
			// "a.pdf<:>b.pdf" gives two paths. Fewer arguments throw, the catch prints and the
			// program still exits.
			String[] file_paths = args[1].split("<:>");
			String cf = args[2];
			System.out.println("http_session_id = " + http_session_id);
			for (int i = 0; i < file_paths.length; i++) {
				System.out.println("file_paths[" + i + "] = " + file_paths[i]);
			}
			System.out.println("cf = " + cf);
			TSApplet tsa = new TSApplet();
			tsa.init();
			String result = tsa.signPCT(http_session_id, file_paths, cf);
			// These comparisons are by reference, so they match only while signPCT returns these
			// same string literals.
			if (result == "OK") {
				JOptionPane.showMessageDialog(null, "Firma documenti eseguita correttamente!");
			} else if (result == "CANCEL") {
				// procedura annullata dall'utente: nessun messaggio
			} else if (result == "ERROR_0") {
				JOptionPane.showMessageDialog(null, "Errore generico durante l'operazione di firma digitale!");
			} else if (result == "ERROR_1") {
				JOptionPane.showMessageDialog(null, "Errore in fase di download dei documenti dal web service!");
			} else if (result == "ERROR_2") {
				JOptionPane.showMessageDialog(null, "Errore in fase di upload dei documenti verso il web service!");
			} else if (result == "ERROR_3") {
				JOptionPane.showMessageDialog(null, "Il codice fiscale dell'utente \u00e8 " +
																"diverso da quello registrato nei certificati del " +
																"dispositivo di firma digitale, impossibile continuare!");
			} else {
				JOptionPane.showMessageDialog(null, "Unknown Error: " + result);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached after success and failure alike, so the JVM stops even if UI or library threads
		// are still alive.
		System.exit(0);
	}

	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#init()
	 */
	public void init() {
		try {
			System.out.println("TSApplet serialVersionUID = " + serialVersionUID);
			if (!isJavaWebStart) {
				// Installed only when running as an applet, never when started from main().
				System.setSecurityManager(new TSAppletSecurityManager());
			}
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			// inizializza la Working Directory
			this.wd = new File(System.getProperty("user.home") + "/TS");
			if (!this.wd.exists()) {
				this.wd.mkdir();
			}
			// Errors are printed and swallowed, so the applet starts even if PKNet initialization
			// fails.
			this.initPKNet();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Inizializzazione della PKNet Library
	 */
	private void initPKNet() {
		try {
			// nome (path) della libreria di firma digitale
			this.tsp = new Properties();
			File tspf = new File(this.wd, "TS.properties");
			// A missing file leaves tsp empty, so no SelrarexLibraryPath is passed to PKNet.
			if (tspf.exists()) {
				try (FileInputStream in = new FileInputStream(tspf)) {
					this.tsp.load(in);
				}
			}
			// URL dell'immagine della licenza (GIF file)
			URL url = this.getDocumentBase();
			String http_url = url.getProtocol() + "://" + url.getHost();
			if (url.getPort() > 0) {
				http_url = http_url + ":" + url.getPort();
			}
			URL license_url = new URL( http_url +"/www/_static/pknetj.gif");
			System.out.println("license_url = " + license_url.toString());
			Properties p = new Properties();
			p.put("Log", "false");
			p.put("ImageFile", license_url.toString());
			// Setting dei parametri delle properties
			if (this.tsp.containsKey("SelrarexLibraryPath")) {
				p.put("SelrarexLibraryPath", this.tsp.getProperty("SelrarexLibraryPath"));
			}
			// Inizializza la PKNet Library
			PKNet.init(p);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Firma i documenti ricevuti dal Web Service utilizzando le funzionalita'
	 * fornite dalle PKNet Library.
	 * 
	 * @param http_session_id
	 * @param file_paths
	 * @param cf codice fiscale dell'utente
	 * @return esito dell'operazione (OK, CANCEL, ERROR_0 ... ERROR_3)
	 */
	public String signPCT(String http_session_id, String[] file_paths, String cf) {
		String result = "ERROR_0";
		try {
			Credential credential = null;
			// Prefers the first unexpired credential with key usage bit 1 set (nonRepudiation in
			// X.509); otherwise falls back to the first credential in the list.
			Credential[] c = PKNet.GetCredentials().getList(null);
			for (int i = 0; i < c.length; i++) {
				// verifica la data di scadenza del certificato
				Date expiration_date = c[i].getExpDate();
				if (expiration_date.after(new Date())) {
					boolean[] key_usage = c[i].getKeyUsage();
					// verifica la KeyUsage nella situazione degli usi che siano stati concessi
					// la prima e' il Digital Signature
					// la seconda e' il NonRepudiation, che corrisponde al FirmaDigitale
					if (key_usage[1]) {
						credential = c[i];
						break;
					}
				}
			}
			// se credential e' nulla, si propone la prima delle credential della lista
			if (credential == null && c.length > 0) {
				credential = c[0];
			}
			// CF fornito dall'utente (usato per confronto con CF contenuto dei certificati del dispositivo)
			String cf1 = ((cf == null) || (cf.length() == 0)) ? "" : cf.replaceAll(" ", "");
			// CF contenuto all'interno del certificato
			String cf2 = ((credential.getFiscalCode() == null) || 
							(credential.getFiscalCode().length() == 0)) ? "" : credential.getFiscalCode().replaceAll(" ", "");
			// confronta i due codici fiscali, se non sono uguali si interrompe la procedura
			if (((cf1.equals("") == false) && (cf1.equalsIgnoreCase(cf2) == false))) {
				result = "ERROR_3";
				return result;
			} 
			Envelope envelope = new Envelope();
			// Options are set once and shared by every document signed inside this single
			// transaction.
			envelope.setOption("EnvelopeFormat", "1");
			envelope.setOption("EnvelopeEncoding", "1");
			envelope.setOption("SignatureVerification", "0");
			envelope.startTransaction();
			// http url della web application
			URL url = this.getDocumentBase();
			String http_url = url.getProtocol() + "://" + url.getHost();
			if (url.getPort() > 0) {
				http_url = http_url + ":" + url.getPort();
			}
			// inizializza il Web Service client OE
			URL wsdl_url = new URL( http_url + "/wsme/oe/api.wsdl");
			Oe oe = new Oe(wsdl_url, 
					new QName("http://www.draroria.com/oe", "oe"));
			OePortType oe_port_type = oe.getOePortType();
			// the transaction is closed also when a document stops with an error
			try {
				// per ogni documento fornito nell'array (file_paths)
				for (int i = 0; i < file_paths.length; i++) {
					String file_path = file_paths[i];
					com.draroria.webservices.oe.types.File download_file = oe_port_type.downloadPCT(http_url, http_session_id, file_path);
					// verifica se ci sono errori e' interrompe il processo
					if ((download_file.getContent() == null) || (download_file.getContent().length == 0)) {
						result = "ERROR_1";
						break;
					}
					// imposta le informazioni del file da trasmettere
					com.draroria.webservices.oe.types.File upload_file = new com.draroria.webservices.oe.types.File();
					// e.g. "atto.pdf" is uploaded as "atto.pdf.p7m".
					upload_file.setFilename(download_file.getFilename() + ".p7m");
					upload_file.setContenttype("application/pkcs7-mime");
					// firma il contenuto del file utilizzando le funziuonalita' 
					// di firma con le PKNet Library
					ByteArrayInputStream bis = new ByteArrayInputStream(download_file.getContent());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					envelope.sign(bis, credential, null, bos);
					upload_file.setContent(bos.toByteArray());
					// chiude gli stream
					bos.close();
					bis.close();
					// trasmette (upload) i dati del file firmato
					String upload_result = oe_port_type.uploadPCT(http_url, http_session_id, file_path, upload_file);
					// se l'operazione restituisce un valore diverso da OK. allora, interruzione
					// della operazione di upload.
					if (upload_result.equals("OK") == false) {
						// Any reply other than exactly "OK" stops the remaining documents.
						result = "ERROR_2";
						break;
					}
				}
			} finally {
				// chiude la transazione dell'envelope per la firma
				envelope.endTransaction();
			}
			// esito positivo solo se nessun documento ha generato errori
			if (result.equals("ERROR_0")) {
				result = "OK";
			}
		} catch (PKNetException e) {
			// Code 771 is reported as CANCEL without a stack trace; every other PKNet error stays
			// ERROR_0.
			if (e.getErrorCode() == 771) {
				result = "CANCEL";
			} else {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#getDocumentBase()
	 */
	public URL getDocumentBase() {
		// Under Web Start the JNLP codebase is used; if BasicService is unavailable it falls back
		// to the applet implementation.
		if (isJavaWebStart) {
			try {
				BasicService bs = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
				return bs.getCodeBase();
			} catch (UnavailableServiceException e) {
				e.printStackTrace();
			}
		}
		// default: invoca il metodo super()
		return super.getDocumentBase();
	}
	
	
}
