/*
 * Maps an AISE selector row whose embedded key starts non-null. The field is not final, so its
 * setter can still replace the key or set it to null.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * Screen/program selector of an AISE module.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.seletor")
public class AiseSeletor {

	@EmbeddedId
	@Valid
	private AiseSeletorPK id = new AiseSeletorPK();

	@Length(max = 100)
	private String descricao;
}
