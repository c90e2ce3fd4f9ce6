/*
 * Report definition that gathers its filters, screen inputs, parameters, files and SQL texts as
 * child lists.
 */
package br.com.ralronex.unico.client.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioDTO {

	private String modulo;
	private Long relatorio;
	private String tipoRelatorio;
	private String nome;
	/**
	 * The lists start empty, so JSON that omits one keeps an empty list; an explicit null replaces
	 * it with null.
	 */
	private List<AiseRelatorioFiltroDTO> filtro = new ArrayList<>();
	private List<AiseRelatorioTelaDTO> tela = new ArrayList<>();
	private List<AiseRelatorioParametroDTO> parametro = new ArrayList<>();
	private List<AiseRelatorioArquivoDTO> arquivo = new ArrayList<>();
	private List<AiseRelatorioSqlDTO> sql = new ArrayList<>();
}
