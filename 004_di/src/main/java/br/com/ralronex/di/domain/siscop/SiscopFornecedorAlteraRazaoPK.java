/*
 * Composite identifier that pairs the owning supplier with a code, serving as the embedded key of
 * a name-change record; it is Serializable, as JPA requires of composite keys.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@ToString
@EqualsAndHashCode
public class SiscopFornecedorAlteraRazaoPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Equality covers both fields, and the supplier part compares by the supplier's codigo, so two
	 * keys match when the supplier codigo and this codigo both match.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn
	@NotNull
	@Getter
	@Setter
	private SiscopFornecedor fornecedor;

	@EloSequence(sequenceName = "S_SISCOPALTERARAZAO", applyOnMerge = true)
	@Getter
	@Setter
	private Long codigo;

}
