/*
 * Maps one name-change record of a supplier in siscop.fornecedoralterarazao, holding the old and
 * new name, the reason and the start date, keyed by an embedded supplier-plus-code identifier.
 */
package br.com.ralronex.di.domain.siscop;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.fornecedoralterarazao")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(of = "pk")
@NoArgsConstructor
public class SiscopFornecedorAlteraRazao {

	/**
	 * Created once with the entity and never replaced, since it has no setter, so callers fill the
	 * key through getPk() setters. Equals and hashCode compare only this key.
	 */
	@EmbeddedId
	@Getter
	@Valid
	private final SiscopFornecedorAlteraRazaoPK pk = new SiscopFornecedorAlteraRazaoPK();

	@Column(length = 80)
	@Length(max = 80)
	@Getter
	@Setter
	private String nomeAntigo;

	@Column(length = 80)
	@Length(max = 80)
	@Getter
	@Setter
	private String nomeNovo;

	@Column(length = 250)
	@Length(max = 250)
	@Getter
	@Setter
	private String motivacao;

	@Getter
	@Setter
	private LocalDate inicioVigencia;

}
