package it.selrarex;

/**
 * Indica il tipo di certificato
 * costante
 */
public interface CertificateType {
	
	public final static int CKC_X_509 = 0x00000000;
	public final static int CKC_VENDOR_DEFINED = 0x80000000;
	

}
