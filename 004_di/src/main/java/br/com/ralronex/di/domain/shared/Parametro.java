/*
 * System parameter whose id matches an entry of ParametroEnum. Conversion to and from ParametroDTO
 * uses that enum for the description and, when no value is stored, for a default value.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.enums.ParametroEnum;
import br.com.ralronex.di.dto.ParametroDTO;

import java.util.Objects;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

@Data
@ToString(of = { "id" })
@EqualsAndHashCode(of = { "id" })
@Entity
@Table(schema = "unico", name = "parametros")
public class Parametro implements EloEntity<Long> {

	@Id
	@Caption("ID")
	private Long id;

	@NotBlank
	@Caption("Descrição")
	@Column(length = 250)
	private String descricao;

	@Caption("Valor")
	@Column(length = 250)
	private String value;

	// Returns null for an id that ParametroEnum does not know. The description always comes from
	// the enum, never from the DTO, and only id and value are taken from the DTO.
	public static Parametro fromDTO(@NotNull final ParametroDTO dto) {
		final ParametroEnum paramEnum = ParametroEnum.getById(dto.getId());
		if (Objects.isNull(paramEnum)) {
			return null;
		}

		final Parametro parametro = new Parametro();
		parametro.setId(dto.getId());
		parametro.setDescricao(paramEnum.getDescricao());
		parametro.setValue(dto.getValue());

		return parametro;
	}

	public ParametroDTO toDTO() {
		final ParametroDTO dto =  new ParametroDTO();
		BeanUtils.copyProperties(this, dto);

		// A null, empty or whitespace value is replaced by the enum's default, so a value of "  "
		// with a default of "10" gives "10". An unknown id or a missing default leaves the copied
		// value in place.
		if (StringUtils.isBlank(this.value)) {
			Optional.ofNullable(this.id)
				.map(ParametroEnum::getById)
				.map(ParametroEnum::getValorPadrao)
				.ifPresent(dto::setValue);
		}

		return dto;
	}
}
