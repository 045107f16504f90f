package com.elbedex.pknet;

import iaik.cms.CMSException;
import iaik.cms.DefaultSDSEncodeListener;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

// Encode listener that performs the signature operations through the envelope
// while a SignedDataStream is being encoded.
class SigningListener extends DefaultSDSEncodeListener
{
	public final static int sign = 1;
	public final static int signdigest = 2;
	public final static int addsign = 3;
	public final static int countersign = 4;
	public final static int addtimestamp = 5;
	
	private boolean enabled;
	private int signerIndex;
	private Credential credential;
	private String alias;
	private Date signingTime;
	private Envelope envelope;
	private int signMode;
	private X509Certificate signerCerts[] = null;
	private CertificateID certificateIDs[];
	private static final String messages[];

	// Error message fragments, stored XOR-encoded.
	//
	static
	{
		messages = new String[]
		{
			// messages[0].
			//
			decode(""),
			// messages[1].
			//
			decode(""),
			// messages[2].
			//
			decode(""),
			// messages[3].
			//
			decode(""),
		};
	}

	
	/**
	 * Decodes an XOR-encoded message fragment.
	 * 
	 * @param encoded The encoded text.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 115;
					break;
				default:
					mask = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	
	/**
	 * Configures this listener at construction time.
	 * 
	 * @param signMode The signing mode (sign, signdigest, addsign, countersign).
	 * @param enabled Whether the listener performs the signature after the signature computation.
	 * @param credential The credential used for signing.
	 * @param alias The alias of the credential.
	 * @param signingTime The signing time.
	 * @param envelope The envelope that performs the signature operations.
	 */
	public SigningListener(int signMode, boolean enabled,
	                       Credential credential, String alias, Date signingTime, Envelope envelope)
	{
		super();
		
		this.enabled = enabled;
		this.signerIndex = -1;
		
		this.credential = credential;
		this.alias = alias;
		this.signingTime = signingTime;
		this.envelope = envelope;
		this.signMode = signMode;
	}
	
	
	/**
	 * Sets the IDs of the certificates used for signing.
	 * 
	 * @param certificateIDs The certificate IDs.
	 */
	public void setCertificatesID(CertificateID[] certificateIDs)
	{
		this.certificateIDs = certificateIDs;
	}


	/**
	 * Sets a single signer certificate; null clears the signer certificates.
	 * 
	 * @param signerCert The signer's certificate.
	 */
	public void setSignerCert(X509Certificate signerCert)
	{
		if(signerCert==null)
		{
			signerCerts = null;
		}
		else
		{
			signerCerts = new X509Certificate[1];
			signerCerts[0] = signerCert;
		}
	}

	
	/**
	 * Sets the signer certificates; for each one a signature is performed.
	 * 
	 * @param signerCerts The signer's certificate array.
	 */
	public void setSignerCerts(X509Certificate signerCerts[])
	{
		this.signerCerts = signerCerts;
	}
	
	
	/**
	 * Returns the index of the signer info element for the certificate, or -1 if not
	 * found.
	 * 
	 * @param cert The certificate.
	 * @param sds The SignedDataStream.
	 */
	private static int findSignerIndex(iaik.x509.X509Certificate cert, iaik.cms.SignedDataStream sds)
	{
		iaik.cms.SignerInfo[] signerInfos = sds.getSignerInfos();

		if (signerInfos != null)
		{
			for (int i = signerInfos.length - 1; i >= 0; i--)
			{
				if (signerInfos[i].getSignerIdentifier().identifiesCert(cert))
				{
					return i;
				}
			}
		}
		return -1;
	}
	

	/**
	 * Performs the signature through the envelope, if this listener is enabled.
	 * 
	 * @throws CMSException Thrown to stop the signature process.
	 */
	@Override
	protected void afterComputeSignature(iaik.cms.SignedDataStream sds)
		throws CMSException
	{
		try
		{
			if (!enabled)
			{
				return;
			}
			
			if(signerCerts!=null)
			{
				// One signature for each signer certificate; null entries are skipped.
				// 
				for(int i=0; i<signerCerts.length; i++)
				{
					iaik.x509.X509Certificate cert = signerCerts[i];
					
					if (cert == null)
					{
						continue;
					}

					int index = findSignerIndex(cert, sds);

					if (index == -1)
					{
						throw new iaik.cms.CMSException(messages[3] + signerCerts[i].getSubjectDN() + messages[2]);
					}
					iaik.cms.DigestInfo digestInfo = new iaik.cms.DigestInfo(sds.getSignerInfos()[index].getDigestAlgorithm(), null);
						
					envelope.signWithCertificate(sds, sds.getSignerInfos()[index], null, signerCerts[i], credential, alias, digestInfo, signerIndex);
				}
			}
			else
			{
				envelope.signWithCertificateIDs(sds, certificateIDs, credential, alias, signerIndex);				
			}
		}
		catch (PKNetException e)
		{
			throw new CMSException(e.getMessage());
		}
	}
	
	
	/**
	 * Prepares the signer infos (addsign) or performs the countersignature (countersign).
	 * 
	 * @throws CMSException Thrown to stop the signature process.
	 */
	@Override
	protected void beforeComputeSignature(iaik.cms.SignedDataStream sds)
		throws CMSException
	{
		try
		{
			super.beforeComputeSignature(sds);
			
			if(signMode==countersign)
			{
				envelope.counterSign(sds, credential, alias, certificateIDs, signingTime, null);						
			}
			// Wraps the existing signer infos without a security provider in PkNetSignerInfo objects.
			//
			else if(signMode==addsign)
			{
				try
				{
					iaik.cms.SignerInfo[] signerInfos = sds.getSignerInfos();
					boolean changed = false;
				
					if (signerInfos != null)
					{
						for (int i = 0; i < signerInfos.length; i++)
						{
							if(!(signerInfos[i] instanceof PkNetSignerInfo))
							{
								if(signerInfos[i].getSecurityProvider()==null)
								{
									signerInfos[i] = new PkNetSignerInfo(signerInfos[i]);
									changed = true;
								}
							}
						}
			
						if (changed)
						{
							sds.setSignerInfos(signerInfos);
						}
					}
				}
				catch (iaik.asn1.CodingException e)
				{
					throw new CMSException(messages[1] + e.getMessage());
				}
				catch (NoSuchAlgorithmException e)
				{
					throw new CMSException(messages[0] + e.getMessage());
				}
			}
		}
		catch (PKNetException e)
		{
			throw new com.elbedex.pknet.PKNetRuntimeException(e.getErrorCode(), e.getMessage());
		}
	}
}
