package br.com.ralronex.di.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Scope of a law (orçamentária, órgão oficial de publicação, ...). Ids are assigned with the
 * loaded data, like TipoLeiNatureza; lookups go by codigo.
 */
@Entity
@Table(name = "unico.tipoleiescopo")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class TipoLeiEscopo implements EloEntity<Long> {

	// Law that names the official publication vehicle; the only scope a VeiculoPublicacao accepts.
	public static final Long ESCOPO_ORGAO_OFICIAL = 10L;

	// Fallback when the legacy row has no scope.
	public static final Long OUTRO_TIPO_ESCOPO = 99L;

	@Id
	private Long id;

	@Caption("Código")
	private Long codigo;

	@Caption("Descrição")
	@Column(length = 250)
	private String descricao;

	@Caption("Plurianual")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean plurianual = Boolean.FALSE;
}
