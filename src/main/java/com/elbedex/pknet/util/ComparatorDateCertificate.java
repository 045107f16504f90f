package com.elbedex.pknet.util;

import com.elbedex.pknet.CardObjects;

import java.util.Comparator;

import unnamed.CreateKeyStore;

public class ComparatorDateCertificate implements Comparator{
	public int compare(Object parObj1, Object parObj2) {
		CardObjects firstCard = (CardObjects)parObj1;
		CardObjects secondCard = (CardObjects)parObj2;
		int ret = firstCard.getStrDate().compareTo( secondCard.getStrDate() );
		// updates the shared counter in CreateKeyStore when its mode flag is set
		if (CreateKeyStore.mode != 0) {
			CreateKeyStore.count++;
		}
        return ret;
	}
}
