package com.elbedex.pknet;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.security.Principal;
import java.util.Date;

/**
 * This class implements an internal PKNet representation of a X.509 certificates chain.
 */
public class Chain {
	// Ordered array of X.509 certificates
	private X509Certificate[] certificates=null;
	// Certificate validity status
	private int certStatus=0;
	// Certificate verification mode, by default is 0
	private int verificationMode=0;
	// Information on certificate status
	private String certStatusInfo="";
	// Chain creation date
	private Date creationDate=null;
	// Chain start date
	private Date startDate=null;
	// Chain end date
	private Date endDate=null;
	// Chain verification status message
	private String statusMessage=null;
	// First certificate subject
	private Name subjectName=null;
	// First certificate issuer
	private Name issuerName=null;
	// Certificate policy
	private String certPolicy=null;
	// True if chain is verified
	private boolean verified=false;
	private String info=null;
	private int depth=-1;
	private String path=null;
	private int maxDepth=-1;
	private String policyId=null;
	private String crlUrl=null;
	private String authorityInfo=null;
	
	private String policies[]=null;
	private String keyPurposes[] = null;
	private String qualifiers[] = null;

	
	/**
	 * Instantiates a new chain using the given parameters
	 * @param chain Ordered array of X.509 certificates
	 * @param certStatus Certificate validity status
	 * @param certStatusInfo Information on certificate status
	 */
	Chain(X509Certificate chain[], int certStatus, String certStatusInfo){
		this.certificates=chain;
		this.certStatus=certStatus;
		this.certStatusInfo=certStatusInfo;
		this.verificationMode=0;
		if(this.certificates!=null && this.certificates.length>0){
			Principal subject=this.certificates[0].getSubjectDN();
			if(subject instanceof Name){
				this.subjectName=(Name)subject;
			}
			Principal issuer=this.certificates[0].getIssuerDN();
			if(issuer instanceof Name){
				this.issuerName=(Name)issuer;
			}
		}
	}

	/**
	 * Instantiates a new chain using the given parameters
	 * @param cert The X.509 certificate
	 * @param issuer The X.509 certificate of the issuer
	 * @param certStatus Certificate validity status
	 * @param certStatusInfo Information on certificate status
	 */
	Chain(X509Certificate cert, X509Certificate issuer, int certStatus, String certStatusInfo){
		this.certificates=new X509Certificate[2];
		this.certificates[0]=cert;
		this.certificates[1]=issuer;
		this.certStatus=certStatus;
		this.certStatusInfo=certStatusInfo;
		this.verificationMode=0;
		if(this.certificates!=null && this.certificates.length>0){
			Principal subject=this.certificates[0].getSubjectDN();
			if(subject instanceof Name){
				this.subjectName=(Name)subject;
			}
			Principal _issuerName=this.certificates[0].getIssuerDN();
			if(_issuerName instanceof Name){
				this.issuerName=(Name)_issuerName;
			}
		}
	}
	
	public int getCertStatus(){
		return certStatus;
	}
	protected void setCertStatus(int certStatus){
		this.certStatus=certStatus;
	}
	public String getCertStatusInfoEnroll(){
		return getCertStatusInfo();
	}
	protected String getCertStatusInfo(){
		return certStatusInfo;
	}
	protected void setCertStatusInfo(String certStatusInfo){
		this.certStatusInfo=certStatusInfo;
	}
	public int getVerificationMode() {
		return verificationMode;
	}
	public void setVerificationMode(int verificationMode) {
		this.verificationMode = verificationMode;
	}
	protected void setStartDate(Date startDate){
		this.startDate = startDate;
	}
	protected Date getStartDate(){
		return startDate;
	}
	protected void setEndDate(Date endDate){
		this.endDate = endDate;
	}
	protected Date getEndDate(){
		return endDate;
	}

	protected String getStatusMessage() {
		return statusMessage;
	}
	protected void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	public X509Certificate[] getChain(){
		return this.certificates;
	}
	protected void setCertPolicy(String certPolicy){
		this.certPolicy=certPolicy;
	}
	protected String getCertPolicy(){
		return this.certPolicy;
	}
	protected void setVerified(boolean verified){
		this.verified=verified;
	}
	protected boolean isVerified(){
		return verified;
	}
	protected void setInfo(String info){
		this.info=info;
	}
	protected String getInfo(){
		return info;
	}
	protected void setDepth(int depth){
		this.depth=depth;
	}
	protected int getDepth(){
		return depth;
	}
	protected void setPath(String path){
		this.path=path;
	}
	protected String getPath(){
		return path;
	}
	protected void setMaxDepth(int maxDepth){
		this.maxDepth=maxDepth;
	}
	protected int getMaxDepth(){
		return maxDepth;
	}
	protected void setPolicyId(String policyId){
		this.policyId=policyId;
	}
	protected String getPolicyId(){
		return this.policyId;
	}
	protected String getCrlUrl(){
		return crlUrl;
	}
	protected void setCrlUrl(String crlUrl){
		this.crlUrl=crlUrl;
	}
	protected String getAuthorityInfo(){
		return authorityInfo;
	}
	protected void setAuthorityInfo(String authorityInfo){
		this.authorityInfo=authorityInfo;
	}
	protected PDSLocation[] getPdsLocations(){
		return null;
	}
	protected void setPdsLocations(PDSLocation pdsLocations[]){
	}

	protected String[] getKeyPurposes(){
		return keyPurposes;
	}
	protected void setKeyPurposes(String keyPurposes[]){
		this.keyPurposes=keyPurposes;
	}
	
	protected String[] getPolicies(){
		return policies;
	}
	protected void setPolicies(String policies[]){
		this.policies=policies;
	}
	
	protected void setQualifiers(String qualifiers[]) {
		this.qualifiers=qualifiers;
		
	}
	protected String[] getQualifiers() {
		return qualifiers;
	}
	protected String getSubjectRDN(ObjectID oid){
		if(subjectName==null) return null;
		Object value=subjectName.getRDNValue(oid);
		if(!(value instanceof String)) return null;
		return (String)value;
	}
	protected String getIssuerRDN(ObjectID oid){
		if(subjectName==null) return null;
		Object value=issuerName.getRDNValue(oid);
		if(!(value instanceof String)) return null;
		return (String)value;
	}
	protected void setCreationDate(Date creationDate) {
		this.creationDate=creationDate;		
	}
	protected Date getCreationDate() {
		return creationDate;
	}
	
}
