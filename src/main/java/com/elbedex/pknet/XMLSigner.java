/*
 * Carries the result data of one XML signature on top of the common Signer fields: the production
 * place, data object formats, the signed references and four groups of timestamps. The constructor
 * hands the shared values to the Signer constructor and keeps each timestamp list only when it has
 * entries. It also starts an empty reference list, which addReference then fills. The getters copy
 * stored lists into new arrays and return null instead of an empty array, so callers must check
 * for null.
 */
package com.elbedex.pknet;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// For this type of signature the signer description holds the XML references
// data, while the extended signer description also includes an attribute that
// indicates the signature production place.
public class XMLSigner extends Signer
{
	protected XMLSignatureProductionPlace productionPlace;
	/**
	 * Filled by addReference in call order; the referenceID given to getSignedDocumentLen is a
	 * position in this list.
	 */
	protected List references = null;	
	protected List signatureTimeStamps;
	protected List sigAndRefsTimeStamps;
	protected List refsOnlyTimeStamps;
	protected List archiveTimeStamps;
	protected XMLDataObjectFormat[] dataObjectFormats;

	public XMLSigner() { }
	
	XMLSigner(XMLSignatureProductionPlace prodPlace, 
		XMLDataObjectFormat[] dataObjectFormats, Chain chain, X509Certificate signerCert, 
		int signAlg, int invalidSignReason, String digestAlgId, int level, String serialNum,
		Date expirationDate, Date SigningDate, List signatureTimeStamps,  
		List refsOnlyTimeStamps, List sigAndRefsTimeStamps, List archiveTimeStamps, 
		Date extSignatureTimeStamp, byte[] messageToSign, Signer[] cosignatures,
		int signatureFormat, String counterSignedObjectId, String containerName,
		int cosignCount, String subjectCN, int uCertStatusCode, String uCertStatusDesc,
		String[] keyUsages) throws PKNetException
	{
		// The four timestamp lists are not forwarded to Signer; only extSignatureTimeStamp is, and
		// the lists are kept by this class below.
		super(level, chain, signerCert, signAlg, invalidSignReason,
			digestAlgId, serialNum, expirationDate, SigningDate, null, 
			extSignatureTimeStamp, null, null, null, messageToSign, 
			cosignatures, signatureFormat, counterSignedObjectId, 
			containerName, cosignCount, subjectCN, 
			uCertStatusCode, uCertStatusDesc, keyUsages, null);
		// Timestamp <SignatureValue>
		if ((signatureTimeStamps != null) && (signatureTimeStamps.size() > 0)) {			
			this.signatureTimeStamps = signatureTimeStamps;
			// The first signature timestamp also fills the inherited timeStamp field, so with a
			// list of two entries both stay here and the first is also seen through the base
			// Signer.
			timeStamp = (TimeStamp) signatureTimeStamps.get(0);
		}
		else
			this.signatureTimeStamps = null;
		// Timestamps for <RefsOnly> attribute
		if ((refsOnlyTimeStamps != null) && (refsOnlyTimeStamps.size() > 0)) 
			this.refsOnlyTimeStamps = refsOnlyTimeStamps;
		else
			this.refsOnlyTimeStamps = null;
		// Timestamp <SigAndRefs> attribute
		if ((sigAndRefsTimeStamps != null) && (sigAndRefsTimeStamps.size() > 0)) 
			this.sigAndRefsTimeStamps = sigAndRefsTimeStamps;
		else
			this.sigAndRefsTimeStamps = null;
		// Timestamp <ArchiveTimeStamp>
		if ((archiveTimeStamps != null) && (archiveTimeStamps.size() > 0)) 
			this.archiveTimeStamps = archiveTimeStamps;
		else
			this.archiveTimeStamps = null;
		productionPlace = prodPlace;
		this.dataObjectFormats = dataObjectFormats;
		// Starts empty on every construction through this constructor; entries arrive only later
		// through addReference.
		references = new ArrayList();	
	}
	
	public XMLSignatureProductionPlace getSignatureProductionPlace()
	{
		return productionPlace;
	}
	
	public XMLDataObjectFormat getDataObjectFormat(String id)
	{
		if ((dataObjectFormats == null) || (dataObjectFormats.length == 0) ||
			(id == null) || (id.length() == 0))
			return null;
		for (int i=0; i < dataObjectFormats.length; i++)
			if (dataObjectFormats[i].getNote().indexOf(id) >= 0)
				return dataObjectFormats[i];
		return null;
	}
	
	public int getSignedDocumentLen(int referenceID)
	{
		// An empty list gives 0 for any referenceID; otherwise referenceID must lie from 0 to size
		// minus one, or List.get throws.
		if (references.size() == 0)
			return 0;
		XMLReferenceData refData = ((XMLReference) references.get(referenceID)).geteReferenceData();
		// A reference that carries no reference data also counts as length 0.
		return (refData != null) ? refData.getDataLength() : 0;
	}
	
	protected void addReference(XMLReference iRef)
	{
		references.add(iRef);
	}

	public XMLReference[] getReferences()
	{
		if (references.size() == 0)
			return null;
		// Copying into a new array keeps later addReference calls from changing an array already
		// handed out.
		XMLReference[] refs = new XMLReference[references.size()];
		for (int i=0; i < refs.length; i++)
			refs[i] = (XMLReference) references.get(i);
		return refs;
	}
	
	public TimeStamp[] getSignatureTimeStamps()
	{
		// An absent or empty list yields null, not an empty array; the constructor already stores
		// empty lists as null.
		TimeStamp[] aTimeStamps = ((signatureTimeStamps != null) && (signatureTimeStamps.size() != 0))
			? new TimeStamp[signatureTimeStamps.size()]
			: null;
		if (aTimeStamps != null) {
			for (int i=0; i < aTimeStamps.length; i++)
				aTimeStamps[i] = (TimeStamp) signatureTimeStamps.get(i);
		}
		return aTimeStamps;
	}	

	public TimeStamp[] getRefsOnlyTimeStamp()
	{
		// Same copy-and-null rule as getSignatureTimeStamps, applied to the RefsOnly timestamps.
		TimeStamp[] aTimeStamps = ((refsOnlyTimeStamps != null) && (refsOnlyTimeStamps.size() != 0))
			? new TimeStamp[refsOnlyTimeStamps.size()]
			: null;
		if (aTimeStamps != null) {
			for (int i=0; i < aTimeStamps.length; i++)
				aTimeStamps[i] = (TimeStamp) refsOnlyTimeStamps.get(i);
		}
		return aTimeStamps;
	}

	public TimeStamp[] getSigAndRefsTimeStamp()
	{
		TimeStamp[] aTimeStamps = ((sigAndRefsTimeStamps != null) && (sigAndRefsTimeStamps.size() != 0))
			? new TimeStamp[sigAndRefsTimeStamps.size()]
			: null;
		if (aTimeStamps != null) {
			for (int i=0; i < aTimeStamps.length; i++)
				aTimeStamps[i] = (TimeStamp) sigAndRefsTimeStamps.get(i);
		}
		return aTimeStamps;
	}
	
	public TimeStamp[] getArchiveTimeStamp()
	{
		TimeStamp[] aTimeStamps = ((archiveTimeStamps != null) && (archiveTimeStamps.size() != 0))
			? new TimeStamp[archiveTimeStamps.size()]
			: null;
		if (aTimeStamps != null) {
			for (int i=0; i < aTimeStamps.length; i++)
				aTimeStamps[i] = (TimeStamp) archiveTimeStamps.get(i);
		}
		return aTimeStamps;
	}
}
