package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Certificate (negativa) of a SISCOP supplier; the fornecedor column is owned by
 * SiscopFornecedor.documentos. The type is stored by SiscopTipoDocumentoConverter.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "siscop.fornecedornegativa")
@DynamicInsert
@DynamicUpdate
public class SiscopFornecedorNegativa {

	@Id
	@EloSequence
	private Long id;

	private SiscopTipoDocumento tipo;

	@Length(max = 50)
	private String numero;

	private LocalDate dataEmissao;

	private LocalDate validade;
}
