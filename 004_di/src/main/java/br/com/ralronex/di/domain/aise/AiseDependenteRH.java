/*
 * Read-only mapping of aise.rhdependente rows, keyed by the embedded employee-and-dependant key.
 * @Immutable makes Hibernate ignore changes made to loaded instances. convertToDto flattens the
 * key and the other fields into an AiseDependenteDTO.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.unico.client.dto.AiseDependenteDTO;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Immutable;
import org.hibernate.validator.constraints.Length;

/**
 * Dependant of an employee, read from the AISE payroll.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "aise.rhdependente")
public class AiseDependenteRH {

	@EmbeddedId
	private AiseDependenteRHPK id;

	@Length(max = 150)
	private String nome;

	@Length(max = 20)
	private String cpf;

	private LocalDate dataNascimento;

	@Length(max = 60)
	private String parentesco;

	public AiseDependenteDTO convertToDto() {
		// Each key part is guarded on its own, so an instance with no key still converts, with
		// entidade, matricula and dependente all null.
		return AiseDependenteDTO.builder()
				.entidade(id == null ? null : id.getEntidade())
				.matricula(id == null ? null : id.getMatricula())
				.dependente(id == null ? null : id.getDependente())
				.nome(nome)
				.cpf(cpf)
				.dataNascimento(dataNascimento)
				.parentesco(parentesco)
				.build();
	}
}
