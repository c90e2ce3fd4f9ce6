package br.com.ralronex.di.domain.protocolo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * Screen/program selector of Protocolo, keyed by its program name (column nomeprog).
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "protocolo.seletor")
public class ProtocoloSeletor {

	@Id
	@Column(name = "nomeprog")
	@Length(max = 50)
	private String id;

	@Length(max = 100)
	private String descricao;
}
