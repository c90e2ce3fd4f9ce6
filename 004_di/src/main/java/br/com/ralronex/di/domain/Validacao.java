/*
 * Maps a row of unico.validacao that describes one validation rule: its TipoValidacao, an optional
 * dependent field name, a dinamico flag and a value of up to 250 characters. Lombok supplies every
 * getter and setter and bases equality on id alone. Envers audits changes, and DynamicUpdate
 * writes only the changed columns.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.TipoValidacaoConverter;
import br.com.ralronex.unico.client.domain.TipoValidacao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "validacao", schema = "unico")
@DynamicUpdate
@Audited
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class Validacao implements EloEntity<Long>, Serializable {
    
    @Id
    @EloSequence(applyOnMerge = true)
	private Long id;
	
	@NotNull
	@Enumerated(EnumType.STRING)
	@Convert(converter = TipoValidacaoConverter.class)
	private TipoValidacao tipo;
	
	@Length(max = 100)
	@Caption("Campo Dependente")
	@Column(name="campodependente")
	private String campoDependente;
	
	/**
	 * Starts true on a new instance; BooleanToStringConverter stores it in a string column.
	 */
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean dinamico = Boolean.TRUE;
	
	@Length(max = 250)
	private String valor;


}
