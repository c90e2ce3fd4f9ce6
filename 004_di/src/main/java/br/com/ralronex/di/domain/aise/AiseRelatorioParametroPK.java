/*
 * Key of a report parameter row: the owning report plus a sequence number, so each report numbers
 * its parameters on its own.
 */
package br.com.ralronex.di.domain.aise;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import lombok.Data;

@Data
@Embeddable
public class AiseRelatorioParametroPK implements Serializable {
	
	/**
	 * The parent link uses the three columns of the report key, and JsonIgnore leaves it out when
	 * the key is serialized.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonIgnore
	@JoinColumns(value = {
			 @JoinColumn(name = "modulo", referencedColumnName = "modulo"),
			 @JoinColumn(name = "relatorio", referencedColumnName = "relatorio"),
			 @JoinColumn(name = "tipoRelatorio", referencedColumnName = "tipoRelatorio")
		})
	private AiseRelatorio relatorio;

	private Integer sequencia;
	
}
