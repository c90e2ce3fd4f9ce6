// Stand-in for the maker's storage (arquivos) library: how a signed download is offered.
package br.com.ralronex.arquivos.domain.support;

public enum ContentDisposition {
	ATTACHMENT, INLINE
}
