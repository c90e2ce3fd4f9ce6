// Stand-in for the maker's storage (arquivos) library: read the content of an object.
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.Tenant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ArquivoFindRequest {

	private final Tenant tenant;
	private final String fullPath;
}
