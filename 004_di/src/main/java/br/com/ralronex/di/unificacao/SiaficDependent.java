package br.com.ralronex.di.unificacao;

import lombok.Data;

/**
 * Coluna de uma tabela que referencia uma SiaficDependency. Sem nome de constraint, a referência
 * é virtual (não existe chave estrangeira no banco).
 */
@Data
public class SiaficDependent {

	/**
	 * Ordem do dependente dentro da sua dependência.
	 */
	private Integer key;
	private String schema;
	private String table;
	private String column;
	private String constraint;

}
