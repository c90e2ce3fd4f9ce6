/*
 * Maps siscop.seletor under a composite embedded key. Equality and hash follow that key only.
 */
package br.com.ralronex.di.domain.siscop;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * Screen/program selector of a SISCOP module.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "siscop.seletor")
public class SiscopSeletor {

	@EmbeddedId
	@Valid
	private SiscopSeletorPK id = new SiscopSeletorPK();

	@Length(max = 100)
	private String descricao;
}
