/*
 * Records a consortium member Pessoa, with its percentage share and its role as leader or
 * participant, as an audited JPA entity. Lombok supplies the no-argument constructor JPA needs,
 * plus the accessors and equality on id alone.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

@EqualsAndHashCode(of = "id")
@NoArgsConstructor
@ToString
@Getter
@Setter
@Entity
@Table(name = "unico.pessoaconsorciada")
@DynamicInsert
@DynamicUpdate
@Audited
public class PessoaConsorciada implements EloEntity<Long> {

	@Id
	@Caption("Código")
	@EloSequence(applyOnMerge = true)
	private Long id;
	
	/**
	 * Required; as a many-to-one link, the same Pessoa may appear in many rows.
	 */
	@Caption("Pessoa Consórcio")
	@ManyToOne
	@NotNull
	@ToModel(of = { "id", "nome", "cnpjCpf" })
	private Pessoa consorciado;
	
	/**
	 * No range constraint is declared here, so any value, including a negative one, passes this
	 * class.
	 */
	@Caption("Percentual")
	private BigDecimal percentual;
	
	@Caption("Tipo Empresa")
	private PessoaConsorciadaTipoEmpresa tipoEmpresa;
	
}
