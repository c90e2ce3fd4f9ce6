/*
 * One SQL text of a report with its table name, held in AiseRelatorioDTO.sql.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioSqlDTO {

	private Integer sql;
	private String principal;
	private String sqltext;
	private String tablename;
}
