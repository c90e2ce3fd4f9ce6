// Stand-in for the maker's storage (arquivos) library: descriptor of a stored object.
package br.com.ralronex.arquivos.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Arquivo {

	/** tenant/modulo/filePath/fileName; starts with the tenant id. */
	private String fullPath;
	private String filePath;
	private String fileName;
	private String contentType;
	private Long tamanho;
	private LocalDateTime dataCriacao;
}
