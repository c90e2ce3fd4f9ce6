/*
 * Audited JPA entity for a scheduled file job in unico.AGENDADORARQUIVO: which file model it uses,
 * its time, its periodicity, whether notifications go out, whether it is active, and an email.
 * Equality, hash code and toString use only the UUID id, and toDTO copies every field into an
 * AgendadorArquivoDTO.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.unico.client.domain.enums.TipoPeriodicidade;
import br.com.ralronex.unico.client.dto.AgendadorArquivoDTO;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "AGENDADORARQUIVO", schema = "unico")
@Audited
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
@ToString(of = "id")
public class AgendadorArquivo implements EloEntity<UUID> {

    /**
     * Hibernate's UUIDGenerator fills the id on persist, so it stays null on a new instance until
     * it is saved; the column cannot be updated afterwards.
     */
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(
        name = "UUID",
        strategy = "org.hibernate.id.UUIDGenerator"
    )
    @Column(name = "id", updatable = false, nullable = false)
    private UUID id;

    private Long codModeloArquivo;

    private String nomeModeloArquivo;

    private String horario;

    /**
     * Stored by constant name, so renaming a TipoPeriodicidade constant would leave existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private TipoPeriodicidade periodicidade;

    /**
     * Both flags go through BooleanToStringConverter and are therefore stored as text rather than
     * as a boolean column.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean notificacoes;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    private String email;

    public AgendadorArquivoDTO toDTO() {
        return AgendadorArquivoDTO.builder()
            .id(this.getId())
            .codModeloArquivo(this.getCodModeloArquivo())
            .nomeModeloArquivo(this.getNomeModeloArquivo())
            .horario(this.getHorario())
            .periodicidade(this.getPeriodicidade())
            .notificacoes(this.getNotificacoes())
            .ativo(this.getAtivo())
            .email(this.getEmail())
            .build();
    }


}
