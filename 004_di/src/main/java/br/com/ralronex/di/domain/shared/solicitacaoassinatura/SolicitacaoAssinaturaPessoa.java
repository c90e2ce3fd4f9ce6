/*
 * Links a signature request to one recipient person as a separate row. This side owns the
 * solicitacaoassinatura column, so setting the request here is what adds the person to that
 * request's recipients. JSON output is limited to ids and the recipient's name.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.Pessoa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "eloarquivo.solicitacaoassinaturapessoa")
@JsonFilterFields(of = {
    "id",
    "solicitacaoAssinatura.id",
    "destinatario.id",
    "destinatario.nome"
})
@Getter
@Setter
@NoArgsConstructor
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
public class SolicitacaoAssinaturaPessoa implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_solicitacaoassinaturapessoa", applyOnMerge = true)
    @Caption("Código")
    private Long id;

    // Hiding the parent's destinatarios and arquivos when this row is serialized stops the cycle
    // of request, then recipients, then request again.
    @NotNull
    @Caption("Solicitação Assinatura")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "solicitacaoassinatura", referencedColumnName = "id")
    @JsonIgnoreProperties({"destinatarios", "arquivos"})
    private SolicitacaoAssinatura solicitacaoAssinatura;

    // Required and loaded lazily; only id and nome of the person are exposed in JSON, per the
    // class filter.
    @NotNull
    @Caption("Destinatário")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "destinatario", referencedColumnName = "id")
    private Pessoa destinatario;

}
