package com.elbedex.pknet;

import java.util.ArrayList;
import java.util.Date;

/**
* Provides filtering services based on criteria read from PKNet properties.
*/

class Filter {

	private static final String[] strings;
	static{
		String[] decoded = new String[4];
		String[] encoded = { "", "", "", "" };

		// Property names are XOR-masked with a five value key, decoded
		// one character at a time.
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			int index = 0;
			while (index < chars.length) {
				int key;
				switch (index % 5) {
					case 0:
						key = 29;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 5;
						break;
					default:
						key = 95;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[k] = new String(chars).intern();
		}
		strings = decoded;
	}
	
/**
* Applies all filters set in configuration.
* @param list a set of Credential objects
* @return filtered set of Credential objects
*/

	protected static Credential[] filter(Credential[] list){
 
		Credential[] FilteredList = null;

		int UsageFilter = Integer.decode(PKNet.getProperty(strings[2], "0"));
		int ValidityFilter = Integer.decode(PKNet.getProperty(strings[1], "0"));
		int DuplicatesFilter = Integer.decode(PKNet.getProperty(strings[3], "0"));
		String FiscalCode = PKNet.getProperty(strings[0], null);

		switch (UsageFilter) {

			case 1 :
				FilteredList = filterBySigningUsage(list);	
				break;

			case 3 :
				FilteredList = filterByEncryptionUsage(list);
				break;
 	
			case 2 :
				FilteredList = filterByKeyAgreementUsage(list);
				break;
	
			case 0 : FilteredList = list;
				break;

		}

		if(FilteredList == null){return null;}

		if(ValidityFilter == 1){
			FilteredList = filterByValidity(FilteredList);
		}

		if(FilteredList == null){return null;}

		if(DuplicatesFilter == 1){	
			FilteredList = removeDuplicateExpiry(FilteredList);
		}

		if(FilteredList == null){return null;}
		
		if(FiscalCode != null && FiscalCode.length() > 0){	
			FilteredList = filterByFiscalCode(FilteredList, FiscalCode);
		}

		return FilteredList;

	}

/**
* Checks that no key usage flag other than "nonRepudiation" is set.
* This function is called internally.
* @param KeyUsage a key usage array of credential
* @return true if no other flag is set or the array is null
*/

	static boolean hasSigningUsage(boolean[] KeyUsage){
	
		boolean HasSigningFlag = true;

		if(KeyUsage == null)
			HasSigningFlag = true;
		else {
 
			for(int i=0; i < KeyUsage.length; i++)
				if(KeyUsage[i] && i != 1) {
					HasSigningFlag = false;
					break;
				}

		}
			
		return HasSigningFlag;

	}

/**
* Checks that "nonRepudiation" is the only flag set among the first nine
* key usage flags.
* This function is called internally.
* @param KeyUsage a key usage array of credential
* @return true if only the non repudiation flag is set
*/


	static boolean hasOnlyNonRepudiationUsage(boolean[] KeyUsage){
	
		boolean HasOnlyNonRepudiationFlag = false;
		
		if(KeyUsage == null)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage.length == 0)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[0] == true) 
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[1] == false)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[2] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[3] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[4] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[5] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[6] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[7] == true)
			HasOnlyNonRepudiationFlag = false;
		else if (KeyUsage[8] == true)
			HasOnlyNonRepudiationFlag = false;
		else
			HasOnlyNonRepudiationFlag = true;
		
		return HasOnlyNonRepudiationFlag;
	
	}

/**
* Checks that "digitalSignature" and "nonRepudiation" are the only flags set
* among the first nine key usage flags.
* This function is called internally.
* @param KeyUsage a key usage array of credential
* @return true if exactly those two flags are set
*/

	static boolean hasOnlyDigitalSignatureAndNonRepudiationUsage(boolean[] KeyUsage){
	
		boolean HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		
		if(KeyUsage == null)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if(KeyUsage.length == 0)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if(KeyUsage[0] == false)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[1] == false)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[2] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[3] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[4] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[5] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[6] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[7] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else if (KeyUsage[8] == true)
			HasOnlyDigitalSignatureAndNonRepudiationFlag = false;
		else
			HasOnlyDigitalSignatureAndNonRepudiationFlag = true;
		
		return HasOnlyDigitalSignatureAndNonRepudiationFlag;
	
	}

/**
* Checks that the "nonRepudiation" flag is not set.
* @param KeyUsage a key usage array of credential
* @return true if the non repudiation flag is not set or the array is null or empty
*/

	static boolean lacksNonRepudiationUsage(boolean[] KeyUsage){
	
		boolean LacksNonRepudiationFlag = true;
		
		if(KeyUsage == null)
			LacksNonRepudiationFlag = true;
		else if(KeyUsage.length == 0)
			LacksNonRepudiationFlag = true;
		else if(KeyUsage[1] == true)
			LacksNonRepudiationFlag = false;
		else
			LacksNonRepudiationFlag = true;
		
		return LacksNonRepudiationFlag;
	
	}



/**
* Filters an array of credentials keeping those whose only key usage flag
* is non repudiation.
* @param list a source list of non filtered credentials
* @return a list of filtered signing credentials
*/

	static Credential[] filterBySigningUsage(Credential[] list){
	
		Credential[] FilteredSigningCredentials = null;
		boolean[] KeyUsageArray = null;
		int FilteredSigningCredentialsIndex = 0;
		Credential Credential = null;
		
		if(list == null)
			return null;
		else if (list.length == 0)
			return null;
		else {
	
			FilteredSigningCredentials = new Credential[list.length];	

			for(int i=0; i < list.length; i++){
	
				Credential = list[i];

				if(Credential == null) continue;
		
				KeyUsageArray = Credential.getKeyUsage();
	
				if(hasOnlyNonRepudiationUsage(KeyUsageArray) && hasSigningUsage(KeyUsageArray)) {	
	
					FilteredSigningCredentials[FilteredSigningCredentialsIndex] = list[i];
					++FilteredSigningCredentialsIndex;
		
				}

			}

			if(FilteredSigningCredentials[0] == null)
				return null;
			else if (FilteredSigningCredentialsIndex >= list.length)
				return FilteredSigningCredentials;
			else {

				Credential[] AllocatedFilteredSigningCredentialsArray = 
					new Credential[FilteredSigningCredentialsIndex];

				for(int i=0, j=0; i < FilteredSigningCredentialsIndex; i++, j++){

					AllocatedFilteredSigningCredentialsArray[j] =
						FilteredSigningCredentials[i];

				}

				return AllocatedFilteredSigningCredentialsArray;

			}
			
		}
	
	}

/**
* Filters an array of credentials keeping those whose key usage is
* digital signature together with non repudiation only.
* @param list a source list of non filtered credentials
* @return a list of filtered credentials
*/

	static Credential[] filterByEncryptionUsage(Credential[] list){
	
		Credential[] FilteredEncryptionCredentials = null;
		boolean[] KeyUsageArray = null;
		int FilteredEncryptionCredentialsIndex = 0;
		Credential Credential = null;
		
		if(list == null)
			return null;
		else if (list.length == 0)
			return null;
		else {
	
			FilteredEncryptionCredentials = new Credential[list.length];	

			for(int i=0; i < list.length; i++){

				Credential = list[i];
	
				if(Credential == null) continue;
	
				KeyUsageArray = Credential.getKeyUsage();
	
				if(hasOnlyDigitalSignatureAndNonRepudiationUsage(KeyUsageArray)) {
	
					FilteredEncryptionCredentials[FilteredEncryptionCredentialsIndex] = list[i];
					++FilteredEncryptionCredentialsIndex;
		
				}
	
			}

			if(FilteredEncryptionCredentials[0] == null)
				return null;
			else if (FilteredEncryptionCredentialsIndex >= list.length)
				return FilteredEncryptionCredentials;
			else {

				Credential[] AllocatedFilteredEncryptionCredentialsArray = 
					new Credential[FilteredEncryptionCredentialsIndex];

				for(int i=0, j=0; i < FilteredEncryptionCredentialsIndex; i++, j++){

					AllocatedFilteredEncryptionCredentialsArray[j] =
						FilteredEncryptionCredentials[i];

				}

				return AllocatedFilteredEncryptionCredentialsArray;
	
			}
		
		}
	
	}

/**
* Filters an array of credentials keeping those without the non repudiation flag.
* @param list a source list of non filtered credentials
* @return a list of filtered credentials
*/

	static Credential[] filterByKeyAgreementUsage(Credential[] list){

		Credential[] FilteredKeyAgreementCredentials = null;
		boolean[] KeyUsageArray = null;
		int FilteredKeyAgreementCredentialsIndex = 0;	
		Credential Credential = null;
	
		if(list == null)
			return null;
		else if (list.length == 0)
			return null;
		else {
	
			FilteredKeyAgreementCredentials = new Credential[list.length];	

			for(int i=0; i < list.length; i++){

				Credential = list[i];

				if(Credential == null) continue;

				KeyUsageArray = Credential.getKeyUsage();

				if(lacksNonRepudiationUsage(KeyUsageArray)) {
	
					FilteredKeyAgreementCredentials[FilteredKeyAgreementCredentialsIndex] = list[i];
					FilteredKeyAgreementCredentialsIndex++;
		
				}
	
			}

			if(FilteredKeyAgreementCredentials[0] == null)
				return null;
			else if (FilteredKeyAgreementCredentialsIndex >= list.length)
				return FilteredKeyAgreementCredentials;
			else {

				Credential[] AllocatedFilteredKeyAgreementCredentialsArray = 
					new Credential[FilteredKeyAgreementCredentialsIndex];

				for(int i=0, j=0; i < FilteredKeyAgreementCredentialsIndex; i++, j++){

					AllocatedFilteredKeyAgreementCredentialsArray[j] =
						FilteredKeyAgreementCredentials[i];

				}

				return AllocatedFilteredKeyAgreementCredentialsArray;

			}
		
		}
	
	}

/**
* Filters a set of credentials keeping those valid at the current date.
* @param list non filtered input array of credentials
* @return a set of filtered, credential objects
*/

	static Credential[] filterByValidity(Credential[] list){

		Credential[] FilteredCredentials = null;
		int b=0;		
		Credential Credential = null;
		Date CurrentDate = new Date();
	
		if(list == null)
			return null;
		else if (list.length == 0)
			return null;
		else {
	
			FilteredCredentials = new Credential[list.length];	

			for(int i=0; i < list.length; i++){

				Credential = list[i];

				if(Credential == null) continue;

				Date expDate = list[i].getExpDate();

				Date strDate = list[i].getStrDate();
	
				if(CurrentDate.after(strDate)) {
					if(CurrentDate.before(expDate)){
						FilteredCredentials[b] = list[i];
						++b;
					}
		
				}

			}

			if(FilteredCredentials[0] == null)
				return null;
			else if (b >= list.length)
				return FilteredCredentials;
			else {

				Credential[] AllocatedFilteredCredentialsArray = 
					new Credential[b];
				
				for(int i=0, j=0; i < b; i++, j++){

					AllocatedFilteredCredentialsArray[j] =
						FilteredCredentials[i];

				}

				return AllocatedFilteredCredentialsArray;

			}
		
		}
	
	}

/**
* Keeps only the credentials with the latest expiry day; credentials
* expiring on the same day are all kept.
* @param list non filtered input array of credentials
* @return a set of filtered, credential objects
*/

	static Credential[] removeDuplicateExpiry(Credential[] list){

		if (list == null) return null;
		else if (list.length == 0) return null;

        ArrayList newList = new ArrayList();

		boolean OldestCredential = false;
		Date BaseExpDate = null;
		Date ComparingExpDate = null;

		for(int i=0; i < list.length; i++){

			if(list[i] == null) continue;

			// set when this credential expires no earlier than a kept one
			OldestCredential = false;

			BaseExpDate = new Date(list[i].getExpDate().getYear(), 
					list[i].getExpDate().getMonth(), 
					list[i].getExpDate().getDate());

			for(int j=newList.size(); j > 0; j--){

				Credential ComparingCredential = 
					(Credential)newList.get(j-1);

				ComparingExpDate = 
					new Date(ComparingCredential.getExpDate().getYear(), 
					ComparingCredential.getExpDate().getMonth(), 
					ComparingCredential.getExpDate().getDate());

				if(BaseExpDate.compareTo(ComparingExpDate) >= 0)
					OldestCredential = true;

				if(BaseExpDate.compareTo(ComparingExpDate) > 0)
					newList.remove(j-1);

			}

			if(OldestCredential || newList.size() == 0)
				newList.add(list[i]);

		}

			if(newList.size() == 0)
				return null;
			else {

				Credential[] NewListArray = 
					new Credential[newList.size()];

				for(int i=0; i < newList.size(); i++){

					NewListArray[i] =
						(Credential)newList.get(i);

				}

				return NewListArray;

			}

	}



/**
* Filters a set of credentials by a subject fiscal code field of,
* each particular, certificate.
* @param list non filtered input array of credentials
* @param str the fiscal code to match
* @return a set of filtered, credential objects
*/

	static Credential[] filterByFiscalCode(Credential[] list, String str){

		if (list == null) return null;
		else if (list.length == 0) return null;

        ArrayList newList = new ArrayList();

		Credential Credential;
		String SubjectFiscalCode = null;

		for(int i=0; i < list.length; i++){

			Credential = list[i];
			if(Credential == null) continue;

			SubjectFiscalCode = list[i].getFiscalCode();
			if(SubjectFiscalCode == null) continue;
			
			if(SubjectFiscalCode.compareToIgnoreCase(str) == 0){
				newList.add(list[i]);
			}
			else if(SubjectFiscalCode.length() > 3
				&& SubjectFiscalCode.substring(2, 3).compareTo(":") == 0
				&& str.length() > 3
				&& str.substring(2, 3).compareTo(":") != 0){
					if(SubjectFiscalCode.substring(3).compareToIgnoreCase(str) == 0)
						newList.add(list[i]);
			}

		}

		if(newList.size() == 0)
			return null;
		else {

			Credential[] NewListArray = 
				new Credential[newList.size()];

			for(int i=0; i < newList.size(); i++){

					NewListArray[i] =
						(Credential)newList.get(i);

				}

			return NewListArray;
		
		}

	}

}
