/*
 * Composite key of a report: module, report number and report type together.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class AiseRelatorioPK implements Serializable {
	
	private String modulo;
	private Long relatorio;
	private String tipoRelatorio;
	
}
