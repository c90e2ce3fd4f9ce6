/*
 * Lets the logged-in user sign a file in an envelope addressed to them. The stamp, text and
 * A1-certificate variants share one flow: create an on-demand request when the DTO has no envelope
 * id, load the envelope, then validate recipient, pending request, pending envelope and matching
 * file. After that it marks the envelope APROVADO, recomputes the request status, and only then
 * hands the DTO to the signing service. Searches are restricted to the user's CPF, and findOne
 * rejects envelopes of other recipients.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaBaseDTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCarimboDTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCertificadoA1DTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaTextoDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.Envelope;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SituacaoEnvelopeAssinatura;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SituacaoSolicitacaoAssinatura;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinatura;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class EnvelopeService extends CrudService<Envelope, Long> {

    private UsuarioLogadoService usuarioLogadoService;
    private ArquivoAssinaturaCarimboService arquivoAssinaturaCarimboService;
    private ArquivoAssinaturaA1Service arquivoAssinaturaA1Service;
    private SolicitacaoAssinaturaService solicitacaoAssinaturaService;

    @Override
    public Optional<String> defaultSearchFilter() {
        String cpf = usuarioLogadoService.getUsuarioLogado().getCpf();
        // Every search is narrowed to envelopes whose recipient cnpjCpf equals the logged-in
        // user's CPF, whatever filter the caller adds.
        return Optional.of("destinatario.cnpjCpf==" + cpf);
    }

    @Override
    public Envelope findOne(Long id) {
        Envelope envelope = getCrudRepository().getOne(id);
        // Checks the recipient after loading, so asking for another user's envelope id fails with
        // IllegalArgumentException.
        validateUsuarioLogado(envelope);
        return envelope;
    }

    public void assinar(AssinaturaCarimboDTO dto) {
        // Must run first, because it may fill the DTO's idEnvelope that the next lookup reads.
        createSolicitacao(dto);

        Envelope envelope = getCrudRepository().getOne(dto.getIdEnvelope());
        // Validates and updates statuses before signing, so an envelope that fails any check never
        // reaches the signing service.
        validateFields(envelope, dto.getIdArquivo());

        arquivoAssinaturaCarimboService.assinarComCarimbo(dto);
    }

    public void assinar(AssinaturaTextoDTO dto) {
        createSolicitacao(dto);

        Envelope envelope = getCrudRepository().getOne(dto.getIdEnvelope());
        validateFields(envelope, dto.getIdArquivo());

        arquivoAssinaturaCarimboService.assinarComTexto(dto);
    }

    public void assinar(AssinaturaCertificadoA1DTO dto) throws IOException {
        createSolicitacao(dto);

        Envelope envelope = getCrudRepository().getOne(dto.getIdEnvelope());
        validateFields(envelope, dto.getIdArquivo());

        // Same flow as the other variants; only the A1 signing path declares IOException.
        arquivoAssinaturaA1Service.assinar(dto);
    }

    protected void validateSolicitacao(SolicitacaoAssinatura solicitacaoAssinatura) {
        if (!solicitacaoAssinatura.isPendente()) {
            throw new IllegalArgumentException("Só é possível assinar arquivos em solicitações pendentes.");
        }
    }

    protected void validateEnvelope(Envelope envelope) {
        if (!envelope.isPendente()) {
            throw new IllegalArgumentException("Só é possível assinar Envelopes que estão pendentes.");
        }
    }

    protected void validateArquivo(Arquivo arquivo, Long idArquivo) {
        // Compares the requested id with the envelope's file id. A null idArquivo throws
        // NullPointerException here rather than the mismatch message.
        if (!idArquivo.equals(arquivo.getId())) {
            throw new IllegalArgumentException("O arquivo não é o mesmo do envelope.");
        }
    }

    protected void validateUsuarioLogado(Envelope envelope) {
        String cpf = usuarioLogadoService.getUsuarioLogado().getCpf();
        // The envelope's recipient document must equal the logged-in user's CPF exactly as stored.
        if (!envelope.getDestinatario().getCnpjCpf().equals(cpf)) {
            throw new IllegalArgumentException("O usuário logado não é o mesmo do envelope.");
        }
    }

    protected void updateSolicitacao(SolicitacaoAssinatura solicitacaoAssinatura) {
        // Called after updateEnvelope. Any envelope still PENDENTE keeps the request EM_ANDAMENTO;
        // otherwise, including an empty list, it becomes ENCERRADA.
        boolean algumEnvelopePendente = solicitacaoAssinatura.getEnvelopes().stream()
                .anyMatch(e -> e.getSituacao().equals(SituacaoEnvelopeAssinatura.PENDENTE));

        if (algumEnvelopePendente) {
            solicitacaoAssinatura.setSituacao(SituacaoSolicitacaoAssinatura.EM_ANDAMENTO);
        } else {
            solicitacaoAssinatura.setSituacao(SituacaoSolicitacaoAssinatura.ENCERRADA);
        }

    }

    protected void updateEnvelope(Envelope envelope) {
        // The signing date is always today, while the opening date is set only if the envelope was
        // never opened.
        envelope.setDataAssinatura(LocalDate.now());

        if (Objects.isNull(envelope.getDataAbertura())) {
            envelope.setDataAbertura(LocalDate.now());
        }

        envelope.setSituacao(SituacaoEnvelopeAssinatura.APROVADO);
    }

    private void createSolicitacao(AssinaturaBaseDTO dto) {
        if (Objects.isNull(dto.getIdEnvelope())) {
            SolicitacaoAssinatura solicitacaoAssinatura =
                    solicitacaoAssinaturaService.createOnDemandForCurrentUser(dto);

            // A freshly created on-demand request is taken to hold the target envelope first, and
            // its id drives the rest of the flow.
            dto.setIdEnvelope(solicitacaoAssinatura.getEnvelopes().get(0).getId());
        }
    }

    private void validateFields(Envelope envelope, Long idArquivo) {
        // The checks run in this order and the first failure stops the flow before any status is
        // changed.
        validateUsuarioLogado(envelope);
        validateSolicitacao(envelope.getSolicitacaoAssinatura());
        validateEnvelope(envelope);
        validateArquivo(envelope.getArquivo(), idArquivo);

        updateEnvelope(envelope);
        updateSolicitacao(envelope.getSolicitacaoAssinatura());
    }
}
