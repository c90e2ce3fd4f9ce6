// Stand-in for the maker's storage (arquivos) library: content of a stored object.
package br.com.ralronex.arquivos.domain.response;

import java.io.InputStream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ArquivoContent {

	private final InputStream content;
	private final String contentType;
}
