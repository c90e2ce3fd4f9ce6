// Stand-in for the maker's storage (arquivos) library: signed URL of a stored object.
package br.com.ralronex.arquivos.domain.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArquivoUrl {

	private String urlAssinada;
	private String fullPath;
	private LocalDateTime dataCriacao;
}
