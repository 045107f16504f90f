package com.elbedex.pknet.util;

import com.elbedex.pknet.PKNetException;

import iaik.asn1.structures.AlgorithmID;
import iaik.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils
{
	/**
	 * ritorna il valore dell'algoritmo di digest specificato
	 * @param parStrHash il nome dell'algoritmo di digest specificato
	 * @return il valore numerico dell'algoritmo di digest specificato
	 * @throws PKNetException in caso di algoritmo inesistente
	 */
	public static int getDigestAlgorithm(String parStrHash) throws PKNetException
	{
		if( parStrHash.equals(AlgorithmID.sha.getName() ))
			return sha1;
		if( parStrHash.equals(AlgorithmID.sha1.getName() ))
			return sha1;
		if( parStrHash.equals(AlgorithmID.sha224.getName() ))
			return sha224;
		if( parStrHash.equals(AlgorithmID.sha256.getName() ))
			return sha256;
		if( parStrHash.equals(AlgorithmID.sha384.getName() ))
			return sha384;
		if( parStrHash.equals(AlgorithmID.sha512.getName() ))
			return sha512;
		if( parStrHash.equals(AlgorithmID.md2.getName() ))
			return md2;
		if( parStrHash.equals(AlgorithmID.md5.getName() ))
			return md5;
		if( parStrHash.equals(AlgorithmID.ripeMd128.getName() ))
			return ripeMd128;
		if( parStrHash.equals(AlgorithmID.ripeMd160.getName() ))
			return ripeMd160;

		throw new PKNetException(792,
				"Invalid hashing algorithm (" + parStrHash + "), accepted values are: 1(md2), 2(md5), 3(sha1), 4(sha224), 5(sha256), 6(sha384), 7(sha512), 8(RipeMd128) or 9(RipeMd160).");	//$NON-NLS-1$
	}
	
	
	/**
	 * indica se gli algoritmi aggiuntivi sono gia' stati inizializzati
	 */
	private static boolean m_bInitialized;
	
	/**
	 * SHA-224
	 */
	private static AlgorithmID sha224WithRSAEncryption_Algorithm;

	/**
	 * initializing class
	 */
	private static void initializeAlgorithmID()
	{
		if (m_bInitialized == true)
		{
			return;
		}
		sha224WithRSAEncryption_Algorithm = new AlgorithmID("1.2.840.113549.1.1.14","sha224WithRSAEncryption","SHA224/RSA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_bInitialized = true;
	}
	

	/**
	 * ritorna il valore dell'algoritmo di signature specificato
	 * @param parStrSignature l'algoritmo di signature specificato
	 * @return il valore numerico dell'algoritmo di signature specificato
	 * @throws PKNetException in caso di algoritmo inesistente
	 */
	public static int getSignatureAlgorithm(AlgorithmID parStrSignature) throws PKNetException
	{
		initializeAlgorithmID();
		
		//controllo gli algoritmi che utilizziamo
		
		if( parStrSignature.equals(AlgorithmID.dsaWithSHA) )
			return dsaWithSHA;
		if( parStrSignature.equals(AlgorithmID.dsaWithSHA1) )
			return dsaWithSHA;
		if( parStrSignature.equals(AlgorithmID.ecdsa_With_SHA1) )
			return ecdsaWithSHA1;
		if( parStrSignature.equals(AlgorithmID.md5WithRSAEncryption) )
			return md5WithRSAEncryption;
		if( parStrSignature.equals(AlgorithmID.rsaSignatureWithRipemd128) )
			return rsaSignatureWithRipemd128;
		if( parStrSignature.equals(AlgorithmID.rsaSignatureWithRipemd160) )
			return rsaSignatureWithRipemd160;
		if( parStrSignature.equals(AlgorithmID.sha1WithRSAEncryption) )
			return sha1WithRSAEncryption;
		if( parStrSignature.equals(sha224WithRSAEncryption_Algorithm) )
			return sha224WithRSAEncryption;
		if( parStrSignature.equals(AlgorithmID.sha256WithRSAEncryption) )
			return sha256WithRSAEncryption;
		if( parStrSignature.equals(AlgorithmID.sha384WithRSAEncryption ) )
			return sha384WithRSAEncryption;
		if( parStrSignature.equals(AlgorithmID.sha512WithRSAEncryption ) )
			return sha512WithRSAEncryption;
		if (parStrSignature.equals(AlgorithmID.rsaEncryption))
			return rsaEncryption;

		throw new PKNetException(792,
				"Invalid signature algorithm, accepted values are: 10(dsaWithSHA), 11(ecdsaWithSHA1), 12(md5WithRSAEncryption), 13(rsaSignatureWithRipemd128), 14(rsaSignatureWithRipemd160), 15(sha1WithRSAEncryption), 16(sha224WithRSAEncryption), 17(sha256WithRSAEncryption), 18(sha384WithRSAEncryption) or (sha512WithRSAEncryption).");	//$NON-NLS-1$
	}

	
	/**
	 * costanti per alcuni digest ed encription algorithm
	 */
   /**
     * MD2 Hashing Algorithm
     */
	public static final int md2 = 1;
	/**
     * MD5 Hashing Algorithm
     */
	public static final int md5 = 2;
	/**
     * SHA-1 Hashing Algorithm
     */
	public static final int sha1 = 3;
	/**
     * SHA-224 Hashing Algorithm
     */
	public static final int sha224 = 4;
	/**
     * SHA-256 Hashing Algorithm
     */
	public static final int sha256 = 5;
	/**
     * SHA-384 Hashing Algorithm
     */
	public static final int sha384 = 6;
	/**
     * SHA-512 Hashing Algorithm
     */
	public static final int sha512 = 7;
	/**
     * RIPEMD128 Hashing Algorithm
     */
	public static final int ripeMd128 = 8;
	/**
     * RIPEMD160 Hashing Algorithm
     */
	public static final int ripeMd160 = 9;

	/**
     * DSAWithSHA Signature Algorithm
     */
	public static final int dsaWithSHA = 10;
	
	/**
     * ECDSAWithSHA1 Signature Algorithm
     */
	public static final int ecdsaWithSHA1 = 11;
	
	/**
     * SignatureAlgorithm md5WithRSA
     */
	public static final int md5WithRSAEncryption = 12;
	
	/**
     * SignatureAlgorithm rsaSignatureWithRipemd128
     */
	public static final int rsaSignatureWithRipemd128 = 13;
	
	/**
     * SignatureAlgorithm rsaSignatureWithRipemd160
     */
	public static final int rsaSignatureWithRipemd160 =14;
	
	/**
     * SignatureAlgorithm sha1WithRSA
     */
	public static final int sha1WithRSAEncryption = 15;
	
	/**
     * SignatureAlgorithm sha224WithRSA
     */
	public static final int sha224WithRSAEncryption = 16;
	
	/**
     * SignatureAlgorithm sha256WithRSA
     */
	public static final int sha256WithRSAEncryption = 17;
	
	/**
     * SignatureAlgorithm sha384WithRSA
     */
	public static final int sha384WithRSAEncryption = 18;
	
	/**
     * SignatureAlgorithm sha512WithRSA
     */
	public static final int sha512WithRSAEncryption = 19;

	/**
     * SignatureAlgorithm rsaEncryption
     */
	public static final int rsaEncryption=20;
	
	/**
	 * Ritorna la stringa Base64 dei dati; se parIsReduced e' true
	 * vengono rimossi i caratteri di fine riga.
	 * @return Stringa Base64 dei dati.
	 */
	public static String toBase64(byte[] parData, boolean parIsReduced)
	{
		String strReturn = Util.toASCIIString(Util.Base64Encode(parData));
		
		if(parIsReduced)
		{
			strReturn = strReturn.replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			strReturn = strReturn.replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return strReturn;
	}

	/**
	 * Evaluates the digest of the input data stream with the named
	 * <code>MessageDigest</code> algorithm.
     *
     * @param parStrAlgorithm The digest algorithm name.
     * @param parIs Input data stream.
	 * @return Data hash value.
     * @throws NoSuchAlgorithmException if the algorithm is not available
     */
    public static byte[] getDataHsh(String parStrAlgorithm, InputStream parIs) throws PKNetException, NoSuchAlgorithmException, IOException{
    	MessageDigest md = MessageDigest.getInstance(parStrAlgorithm);
        return getDataHsh(md, parIs);
    }
    
    public static byte[] getDataHsh(MessageDigest parMessageDigest, InputStream parIs) throws PKNetException, IOException{
        byte buf[] = new byte[65536];
        int nRead = 0;

        while((buf != null) && ((nRead=parIs.read(buf,0,buf.length))>0)){
            parMessageDigest.update(buf,0,nRead);
        }
        return parMessageDigest.digest();
    }
    
    public static byte[] getDataHsh(String parStrAlgorithm, byte byteDataToHash[]) throws PKNetException, NoSuchAlgorithmException{
    	MessageDigest md = MessageDigest.getInstance(parStrAlgorithm);
        return getDataHsh(md, byteDataToHash);
    }
    
    public static byte[] getDataHsh(MessageDigest parMessageDigest, byte byteDataToHash[]) throws PKNetException{
        return parMessageDigest.digest(byteDataToHash);
    }
    
    /**
	 * funzione di comparazione dei dati
	 */
	public static int arraycompare(byte[] byte1, int offset1, int len1, byte[] byte2, int offset2, int len2 ){
		if(len1 > len2)
			return 1;
		else if(len1 < len2)
			return -1;
		else{ //sono uguali, bisogna guardarli digit per digit
			for(int u=0; u<len1; u++){
				if(byte1[offset1+u]> byte2[ offset2 +u])
					return 1;
				else if(byte1[offset1+u]< byte2[offset2+u])
					return -1;
			}
			return 0;
		}
	}
}
