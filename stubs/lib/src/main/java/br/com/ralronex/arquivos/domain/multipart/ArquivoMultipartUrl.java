// Stand-in for the maker's storage (arquivos) library: signed URL of one part of a multipart upload.
package br.com.ralronex.arquivos.domain.multipart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArquivoMultipartUrl {

	private String uploadId;
	private String fullPath;
	private Integer numeroParte;
	private String urlAssinada;
}
