/*
 * Maps a person's bank account to an audited JPA entity that combines an embedded PessoaConta,
 * status flags and a cascaded list of PessoaBancoEntidade rows. copy builds a duplicate without an
 * id. isSame matches two records by codigoTCE, agency and account number rather than by id.
 * calculeValidaDigito derives validaDigito from the embedded account. Lombok equality uses id
 * alone, so two unsaved records with null ids compare equal.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.ValueObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.val;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;

@ToString
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "unico.bancopessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Embeddable
public class PessoaBanco implements EloEntity<Long>, ValueObject<PessoaBanco> {

	@Id
	@EloSequence(applyOnMerge = true, schema = "unico", sequenceName = "s_bancopessoa")
	@Caption("Código")
	private Long id;

	/**
	 * Starts as an empty PessoaConta and has no setter, so bean property copying cannot reach it;
	 * copy copies its fields in a separate pass.
	 */
	@Embedded
	@Caption("")
	@Valid
	private final PessoaConta conta = new PessoaConta();
	
	@Caption("Conta Salário")
	private Boolean contaSalario = Boolean.FALSE;

	/**
	 * isSame calls equals on this field, so it must be non-null on the receiving record.
	 */
	@EloSequence(applyOnMerge = true, schema = "unico",  sequenceName = "gen_fornecedorbanco")
	private Long codigoTCE; 

	/**
	 * Stays true until calculeValidaDigito recomputes it from the account number.
	 */
	private Boolean validaDigito = true;
	
	private Boolean padraoNovo = false;
	
	/**
	 * Because of cascade and orphan removal, the child rows follow this list, and dropping an
	 * element deletes its row. The foreign key sits on the child table and is written on insert
	 * only.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "bancopessoa_id", updatable = false, nullable = false)
	@AuditJoinTable(name = "unico.banco_bancopessoaentidade_aud")
	private List<PessoaBancoEntidade> codigosTCE = new ArrayList<>();

	public PessoaBanco withId(Long id) {
		this.id = id;
		return this;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getContaSalario() {
		return contaSalario;
	}

	public void setContaSalario(Boolean contaSalario) {
		this.contaSalario = contaSalario;
	}

	public PessoaConta getConta() {
		return conta;
	}

	public Long getCodigoTCE() {
		return codigoTCE;
	}

	public void setCodigoTCE(Long codigoTCE) {
		this.codigoTCE = codigoTCE;
	}
	
	public Boolean getValidaDigito() {
		return validaDigito;
	}

	public void setValidaDigito(Boolean validaDigito) {
		this.validaDigito = validaDigito;
	}

	public Boolean getPadraoNovo() {
		return padraoNovo;
	}

	public void setPadraoNovo(Boolean padraoNovo) {
		this.padraoNovo = padraoNovo;
	}

	public List<PessoaBancoEntidade> getCodigosTCE() {
		return codigosTCE;
	}

	public void setCodigosTCE(List<PessoaBancoEntidade> codigosTCE) {
		this.codigosTCE = codigosTCE;
	}

	// Copies all properties, including the embedded account, leaving the id unset
	@SneakyThrows
	public static PessoaBanco copy(final PessoaBanco source) {
		val target = new PessoaBanco();
		// The destination comes first. This pass also copies id, which is then cleared.
		BeanUtils.copyProperties(target, source);
		BeanUtils.copyProperties(target.getConta(), source.getConta());
		target.setId(null);			
		return target;
	}
	
	@Override
	public boolean isSame(final PessoaBanco other) {
		// Throws NullPointerException if this record's codigoTCE, agency or account number is
		// null; nulls on the other record only yield false. Example: two records with codigoTCE 7,
		// equal agencies and account "123-4" are the same even when their ids differ.
		return codigoTCE.equals(other.getCodigoTCE())
			&& getConta().getAgencia().equals(other.getConta().getAgencia())
			&& getConta().getConta().equals(other.getConta().getConta());
	}

	public void calculeValidaDigito() {
		// Example: account "1234-5" gives true, while "12345" or a null account string gives
		// false.
		validaDigito = Optional.ofNullable(conta).map(conta -> conta.hasDigito()).orElse(false);
	}
	
}
