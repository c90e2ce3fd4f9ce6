/*
 * Holds a byte limit, 100 × 1024 = 102400; never instantiated.
 */
package br.com.ralronex.di.domain;

public final class BlobPropertyUtils {

	public static final int MAX_BYTES_SIZE_BRASAO  = 100 * 1024;

	private BlobPropertyUtils(){
		//nao faz nada
	}


}
