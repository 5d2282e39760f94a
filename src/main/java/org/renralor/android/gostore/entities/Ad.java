package org.renralor.android.gostore.entities;

/**
 * One element of Advertisements.ad. No code reads its fields.
 */
public class Ad {

}
