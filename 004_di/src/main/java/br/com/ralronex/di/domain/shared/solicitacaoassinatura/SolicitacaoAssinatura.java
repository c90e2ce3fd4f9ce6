/*
 * Maps a signature request: who asked, when, a description and its state, plus cascaded child rows
 * for envelopes, recipients and attached files. The parent's lists are mappedBy, so each child row
 * holds the foreign key and must reference this request itself. JSON output is limited to the
 * field paths in the class annotation, which reach into recipients and files but leave out
 * envelopes.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.web.advice.JsonFilterFields;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hashCode use only id, so unsaved instances with a null id all compare equal to one
 * another.
 */
@Entity
@Table(name = "eloarquivo.solicitacaoassinatura")
@JsonFilterFields(of = {
    "id",
    "dataSolicitacao",
    "username",
    "descricao",
    "situacao",
    "destinatarios.id",
    "destinatarios.destinatario.id",
    "destinatarios.destinatario.nome",
    "arquivos.id",
    "arquivos.arquivo.id",
    "arquivos.arquivo.nome"
})
@Getter
@Setter
@NoArgsConstructor
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
public class SolicitacaoAssinatura implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_solicitacaoassinatura")
    @Caption("Código")
    private Long id;

    @NotNull
    @Caption("Data de Solicitação")
    @Column(name = "datasolicitacao")
    private LocalDate dataSolicitacao;

    @NotEmpty
    @Caption("Solicitante")
    private String username;

    @NotEmpty
    @Caption("Descrição")
    private String descricao;

    // Stored as the enum name text, so new requests start as ABERTA unless they are set otherwise
    // before saving.
    @NotNull
    @Caption("Situação")
    @Enumerated(EnumType.STRING)
    private SituacaoSolicitacaoAssinatura situacao = SituacaoSolicitacaoAssinatura.ABERTA;

    // Kept out of both JSON and the metamodel; because the list is final, Lombok generates no
    // setter, and callers must change it in place so that orphan removal can delete rows dropped
    // from it.
    @JsonIgnore
    @MetaModelIgnore
    @Caption("Envelopes")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "solicitacaoAssinatura", orphanRemoval = true, cascade = CascadeType.ALL)
    private final List<Envelope> envelopes = new ArrayList<>();

    // Adding an entry here persists it through the cascade only when that entry's
    // solicitacaoAssinatura also points back at this request, since the child side owns the join
    // column.
    @Caption("Destinatários")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "solicitacaoAssinatura", orphanRemoval = true, cascade = CascadeType.ALL)
    private final List<SolicitacaoAssinaturaPessoa> destinatarios = new ArrayList<>();

    @Caption("Arquivos")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "solicitacaoAssinatura", orphanRemoval = true, cascade = CascadeType.ALL)
    private final List<SolicitacaoAssinaturaArquivo> arquivos = new ArrayList<>();

    // Returns true for ABERTA or EM_ANDAMENTO. It returns false for CANCELADA, ENCERRADA and a
    // null situacao, because equals on a constant is false when given null.
    public boolean isPendente() {
        return SituacaoSolicitacaoAssinatura.ABERTA.equals(getSituacao()) || SituacaoSolicitacaoAssinatura.EM_ANDAMENTO.equals(getSituacao());
    }

}
