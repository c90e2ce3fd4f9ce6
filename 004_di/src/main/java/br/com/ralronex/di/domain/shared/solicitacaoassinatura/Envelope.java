/*
 * JPA entity for a signing envelope that sends one Arquivo to one Pessoa under a
 * SolicitacaoAssinatura, recording when it was opened and signed. Its situacao starts as PENDENTE,
 * and isPendente tests that state. The JsonFilterFields list names the envelope's own fields plus
 * chosen nested paths of destinatario, arquivo and solicitacaoAssinatura. Adding a field to the
 * class does not add it to that list.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "eloarquivo.envelope")
@JsonFilterFields(
        of = {
                "id", "dataAbertura", "dataAssinatura", "situacao",
                "destinatario.id", "destinatario.nome",
                "arquivo.id", "arquivo.nome",
                "solicitacaoAssinatura.id", "solicitacaoAssinatura.dataSolicitacao",
                "solicitacaoAssinatura.descricao", "solicitacaoAssinatura.username", "solicitacaoAssinatura.situacao"
        }
)
public class Envelope implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_envelope")
    @Caption("Código")
    private Long id;

    // Both dates are LocalDate values with no time of day, and they have no constraint, so they
    // stay null until set.
    @Caption("Data de Abertura")
    @Column(name = "dataabertura")
    private LocalDate dataAbertura;

    @Caption("Data da Assinatura")
    @Column(name = "dataassinatura")
    private LocalDate dataAssinatura;

    // Stored by constant name, so renaming a constant would break existing rows, while reordering
    // the constants would not. The PENDENTE default applies only to new instances; a loaded
    // envelope takes the value from its column, which keeps the field's name because there is no
    // @Column.
    @Enumerated(EnumType.STRING)
    @Caption("Situação")
    private SituacaoEnvelopeAssinatura situacao = SituacaoEnvelopeAssinatura.PENDENTE;

    // Destinatario, arquivo and solicitacaoAssinatura are all required and loaded lazily.
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "destinatario", referencedColumnName = "id")
    @Caption("Destinatário")
    private Pessoa destinatario;

    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "arquivo", referencedColumnName = "id")
    @Caption("Arquivo")
    private Arquivo arquivo;

    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "solicitacaoassinatura", referencedColumnName = "id")
    @Caption("Solicitação Assinatura")
    private SolicitacaoAssinatura solicitacaoAssinatura;

    // The constant is the receiver of equals, so a null situacao returns false instead of
    // throwing.
    public boolean isPendente() {
        return SituacaoEnvelopeAssinatura.PENDENTE.equals(getSituacao());
    }
}
