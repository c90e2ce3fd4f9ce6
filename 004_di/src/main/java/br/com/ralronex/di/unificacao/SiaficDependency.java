package br.com.ralronex.di.unificacao;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Tabela do modelo SIAFIC (siafic-model.json) com as tabelas que dependem dela.
 */
@Data
public class SiaficDependency {

	/**
	 * Ordem da tabela no modelo.
	 */
	private Integer key;
	private String schema;
	private String table;
	/**
	 * Coluna da chave referenciada pelos dependentes.
	 */
	private String column;
	private List<SiaficDependent> dependents = new ArrayList<>();

}
