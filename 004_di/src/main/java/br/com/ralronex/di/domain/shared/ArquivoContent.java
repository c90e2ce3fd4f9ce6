package br.com.ralronex.di.domain.shared;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Conteúdo binário de um Arquivo gravado no banco. Usa o mesmo id do Arquivo.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(of = { "id" })
@EqualsAndHashCode(of = { "id" })
@Entity
@Table(name = "eloarquivo.arquivocontent")
public class ArquivoContent {

	@Id
	private Long id;

	// "binary" is a reserved word in PostgreSQL, so the column has another name.
	@Column(name = "conteudo")
	private byte[] binary;

	@JsonIgnore
	@MapsId
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id")
	private Arquivo arquivo;

	public ArquivoContent withArquivo(final Arquivo arquivo) {
		this.arquivo = arquivo;
		return this;
	}
}
