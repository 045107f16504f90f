package com.elbedex.pknet;

/**
 * A PKI disclosure statement location of a certificate; this version of the library reads none
 * (see Chain.getPdsLocations).
 */
public class PDSLocation
{
}
