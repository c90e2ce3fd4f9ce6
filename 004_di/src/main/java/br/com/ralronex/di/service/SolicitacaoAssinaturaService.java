/*
 * Manages signature requests (SolicitacaoAssinatura) through CrudService's hooks and keeps their
 * envelopes in step with their files and recipients. beforeSave links recipients and files back to
 * the request and rejects files that another request already uses. beforeInsert stamps the user,
 * date and ABERTA status. beforeEdit allows changes only to pending requests and restores the
 * fields the server owns. afterSave deletes envelopes whose file or recipient is gone and creates
 * the missing recipient × file envelopes. createOnDemandForCurrentUser builds a one-file,
 * one-recipient request for the logged-in user and saves it through the same service.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaBaseDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.Envelope;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SituacaoEnvelopeAssinatura;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SituacaoSolicitacaoAssinatura;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinatura;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinaturaArquivo;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinaturaPessoa;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.di.repository.Envelopes;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.repository.SolicitacaoAssinaturaArquivos;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SolicitacaoAssinaturaService extends CrudService<SolicitacaoAssinatura, Long> {

    /**
     * Repositories and the logged-user service are injected through the Lombok-generated
     * constructor; the hooks below read and write envelopes and link rows through them.
     */
    private final UsuarioLogadoService usuarioLogadoService;
    private final Envelopes envelopeRepository;
    private final SolicitacaoAssinaturaArquivos solicitacaoAssinaturaArquivoRepository;
    private final Arquivos arquivoRepository;
    private final Pessoas pessoaRepository;

    /**
     * Sets the back-reference on every destinatario, then checks each file link with a rule chosen
     * by whether the request is new.
     */
    @Override
    protected void beforeSave(SolicitacaoAssinatura entity, Authentication authentication) {
        entity.getDestinatarios().forEach(d -> d.setSolicitacaoAssinatura(entity));

        // For a new request, any existing link row for the file counts as a conflict, since the
        // request has no rows of its own yet.
        Function<SolicitacaoAssinaturaArquivo, Boolean> arquivoJaVinculado = (a) -> solicitacaoAssinaturaArquivoRepository
                .findByArquivoId(a.getArquivo().getId()).size() != 0;
        // For an edited request, only links belonging to a different request id count, so saving
        // again with the same file passes. It reads a.getSolicitacaoAssinatura().getId(), which is
        // why the back-reference is set before the check runs.
        Function<SolicitacaoAssinaturaArquivo, Boolean> arquivoVinculadoAOutraSolicitacao = (a) ->
                solicitacaoAssinaturaArquivoRepository
                        .existsByArquivoIdAndSolicitacaoAssinaturaIdNot(
                                a.getArquivo().getId(), a.getSolicitacaoAssinatura().getId());

        // Se é novo ou está sendo editado.
        Function<SolicitacaoAssinaturaArquivo, Boolean> finalValidaArquivo = Objects.isNull(entity.getId()) ? arquivoJaVinculado : arquivoVinculadoAOutraSolicitacao;

        entity.getArquivos().forEach(a -> {
            a.setSolicitacaoAssinatura(entity);
            // Se está em outra solicitação, não é possível continuar.
            if (finalValidaArquivo.apply(a)) {
                throw new IllegalArgumentException(String.format("Arquivo %s está sendo utilizado em outra solicitação.", a.getArquivo().getId()));
            }
        });

        super.beforeSave(entity, authentication);
    }

    /**
     * Overrides any client-sent username, date and status: the logged user, today's date and
     * ABERTA are always written on insert.
     */
    @Override
    protected void beforeInsert(SolicitacaoAssinatura entity) {
        String username = usuarioLogadoService.getUsuarioLogado().getUsername();
        entity.setUsername(username);
        entity.setDataSolicitacao(LocalDate.now());
        entity.setSituacao(SituacaoSolicitacaoAssinatura.ABERTA);

        super.beforeInsert(entity);
    }

    /**
     * Loads the stored request and rejects the edit unless it is pending, quoting the stored
     * status's description.
     */
    @Override
    protected void beforeEdit(SolicitacaoAssinatura entity) {
        SolicitacaoAssinatura solicitacaoAssinatura = getRepository().findOne(entity.getId());

        if (!solicitacaoAssinatura.isPendente()) {
            throw new IllegalArgumentException(String.format("A solicitação não pode ser editada pois encontra-se %s",
                    solicitacaoAssinatura.getSituacao().getDescricao()));
        }
        // Impede alguém de colocar envelope
        entity.setUsername(solicitacaoAssinatura.getUsername());
        // Status, request date and envelopes are copied from the stored version, so an edit can
        // change only the other fields.
        entity.setSituacao(solicitacaoAssinatura.getSituacao());
        entity.setDataSolicitacao(solicitacaoAssinatura.getDataSolicitacao());
        entity.getEnvelopes().clear();
        entity.getEnvelopes().addAll(solicitacaoAssinatura.getEnvelopes());

        super.beforeEdit(entity);
    }

    /**
     * Checks the entity as it is passed in, without reloading it, and lets only pending requests
     * be deleted.
     */
    @Override
    protected void beforeDelete(SolicitacaoAssinatura entity, Authentication authentication) {
        if (!entity.isPendente()) {
            throw new IllegalArgumentException(String.format("A solicitação não pode ser excluida pois encontra-se %s",
                    entity.getSituacao().getDescricao()));
        }
        super.beforeDelete(entity, authentication);
    }

    /**
     * The template carries the logged user's name and today's date; status is left unset until
     * beforeInsert.
     */
    @Override
    public SolicitacaoAssinatura initializeTemplate(Authentication authentication) {
        SolicitacaoAssinatura solicitacaoAssinatura = new SolicitacaoAssinatura();
        String username = usuarioLogadoService.getUsuarioLogado().getUsername();

        solicitacaoAssinatura.setUsername(username);

        solicitacaoAssinatura.setDataSolicitacao(LocalDate.now());
        return solicitacaoAssinatura;
    }

    /**
     * The steps must run in this order. Pruning by file and then by recipient leaves only
     * envelopes that are still valid. New files are then paired with the surviving recipients, and
     * new recipients with all files, including the new ones. Example: envelopes A-F1 and B-F1,
     * then an edit to files {F1, F2} and recipients {A, C}. B-F1 is deleted, A-F2 is created, then
     * C-F1 and C-F2, giving the full 2×2 set.
     */
    @Override
    protected void afterSave(SolicitacaoAssinatura saved, Authentication authentication) {
        // Removo os envelopes que não possuem mais arquivo atrelado
        List<Envelope> envelopesValidosPorArquivo = deleteEnvelopesByArquivo(saved);

        saved.getEnvelopes().clear();
        saved.getEnvelopes().addAll(envelopesValidosPorArquivo);

        // Removo os envelopes que não possuem mais destinatario atrelado
        List<Envelope> envelopesValidosPorDestinatario = deleteEnvelopesByDestinatario(saved);

        saved.getEnvelopes().clear();
        saved.getEnvelopes().addAll(envelopesValidosPorDestinatario);

        // Dado uma lista de arquivos que foi adicionado, verifico os destinatarios atuais
        // e crio os envelopes com os arquivos novos
        List<Arquivo> arquivoNovos = filterArquivosNovos(saved);
        List<Envelope> envelopes = createEnvelopesWithCurrentDestinatariosWithNewArquivos(saved, arquivoNovos);
        saved.getEnvelopes().addAll(envelopes);

        // Dado uma lista de destinatarios que foram adicionados, verifico os arquivos atuais
        // e crio os envelopes para todos os destinatarios.
        envelopes = createEnvelopesWithNewDestinatariosWithCurrentArquivos(saved);
        saved.getEnvelopes().addAll(envelopes);

        // Flushes the envelope inserts and deletes made above to the database before the
        // superclass hook runs.
        getEm().flush();

        super.afterSave(saved, authentication);
    }

    /**
     * A file counts as new when no current envelope points to it.
     */
    protected List<Arquivo> filterArquivosNovos(SolicitacaoAssinatura saved) {
        return saved.getArquivos().stream()
                .filter(saa -> saved
                        .getEnvelopes()
                        .stream()
                        .noneMatch(ev -> ev.getArquivo().equals(saa.getArquivo())))
                .map(SolicitacaoAssinaturaArquivo::getArquivo).collect(Collectors.toList());
    }

    /**
     * A recipient counts as new when no envelope names them. The files are taken from the current
     * envelopes, so this must run after the new-file envelopes are added, or new recipients would
     * miss new files. The Set removes repeats, since several envelopes share one file.
     */
    protected List<Envelope> createEnvelopesWithNewDestinatariosWithCurrentArquivos(SolicitacaoAssinatura saved) {
        List<Envelope> envelopes = new ArrayList<>();

        Set<Pessoa> destinatariosNovos = saved.getDestinatarios()
                .stream()
                .filter(d -> saved.getEnvelopes()
                        .stream()
                        .noneMatch(e -> e.getDestinatario().equals(d.getDestinatario())))
                .map(SolicitacaoAssinaturaPessoa::getDestinatario)
                .collect(Collectors.toSet());

        saved.getEnvelopes().stream().map(Envelope::getArquivo)
                .collect(Collectors.toSet())
                .forEach(arquivo -> destinatariosNovos.forEach((d) -> {
                    Envelope envelope = new Envelope();
                    envelope.setDestinatario(d);
                    envelope.setSituacao(SituacaoEnvelopeAssinatura.PENDENTE);
                    envelope.setSolicitacaoAssinatura(saved);
                    envelope.setArquivo(arquivo);

                    envelopes.add(envelope);
                }));

        envelopeRepository.saveAll(envelopes);
        return envelopes;
    }

    /**
     * Pairs each new file with every recipient who already has an envelope. On a first save there
     * are no envelopes, so every listed destinatario is used instead; with no files the result is
     * empty.
     */
    protected List<Envelope> createEnvelopesWithCurrentDestinatariosWithNewArquivos(SolicitacaoAssinatura saved, List<Arquivo> arquivoNovos) {
        List<Envelope> envelopes = new ArrayList<>();
        Set<Pessoa> destinatariosAtual = saved.getEnvelopes()
                .stream()
                .map(Envelope::getDestinatario)
                .collect(Collectors.toSet());

        // Pode ser que não tenha nenhum dstinatário, neste caso pego do saved.getDestinatarios()
        // Pois deve gerado um envelope por destinatario.
        if (destinatariosAtual.isEmpty()) {
            destinatariosAtual = saved.getDestinatarios()
                    .stream()
                    .map(SolicitacaoAssinaturaPessoa::getDestinatario)
                    .collect(Collectors.toSet());
        }

        destinatariosAtual.forEach(d -> {
                    arquivoNovos.forEach(arquivo -> {
                        Envelope envelope = new Envelope();
                        envelope.setDestinatario(d);
                        envelope.setSituacao(SituacaoEnvelopeAssinatura.PENDENTE);
                        envelope.setSolicitacaoAssinatura(saved);
                        envelope.setArquivo(arquivo);

                        envelopes.add(envelope);
                    });
                }
        );

        return envelopeRepository.saveAll(envelopes);
    }

    /**
     * Keeps the envelopes whose recipient is still listed and deletes the rest. The comparison is
     * by envelope id, so it relies on the envelopes already being persisted.
     */
    protected List<Envelope> deleteEnvelopesByDestinatario(SolicitacaoAssinatura saved) {
        List<Envelope> envelopesValidosPorDestinatario = saved.getEnvelopes().stream()
                .filter(e -> saved
                        .getDestinatarios()
                        .stream()
                        .anyMatch(d -> d.getDestinatario().equals(e.getDestinatario()))
                )
                .collect(Collectors.toList());

        saved.getEnvelopes()
                .stream()
                .filter(e -> envelopesValidosPorDestinatario.stream().noneMatch(ev -> ev.getId().equals(e.getId())))
                .forEach(envelopeRepository::delete);

        return envelopesValidosPorDestinatario;
    }

    /**
     * Same pruning as deleteEnvelopesByDestinatario, but matched on the file: an envelope survives
     * only while its Arquivo is still among the request's files.
     */
    protected List<Envelope> deleteEnvelopesByArquivo(SolicitacaoAssinatura saved) {
        List<Envelope> envelopesValidosPorArquivo = saved.getEnvelopes().stream()
                .filter(envelope -> saved
                        .getArquivos()
                        .stream()
                        .anyMatch(a -> a.getArquivo().equals(envelope.getArquivo()))
                )
                .collect(Collectors.toList());

        // Remover todos os envelopes que não pertencem a nova lista de arquivo
        saved.getEnvelopes()
                .stream()
                .filter(e -> envelopesValidosPorArquivo.stream().noneMatch(ev -> ev.getId().equals(e.getId())))
                .forEach(envelopeRepository::delete);

        return envelopesValidosPorArquivo;
    }

    /**
     * Usado no fluxo de assinatura on demand para o usuario logado.
     */
    public SolicitacaoAssinatura createOnDemandForCurrentUser(AssinaturaBaseDTO dto) {

        // Se já possui um envelope não é possível avançar.
        if (Objects.nonNull(dto.getIdEnvelope())) {
            throw new IllegalArgumentException(String.format("Já possui um envelope. Envelope %s.", dto.getIdEnvelope()));
        }

        // Se algum arquivo já estiver em uma solicitação não é possível continuar
        validarArquivoEmUsoEmOutraSolicitacao(dto.getIdArquivo());

        // Unlike the edit check in beforeSave, any existing link for the file is rejected here,
        // even before the file itself is confirmed to exist.
        Arquivo arquivo = arquivoRepository.findById(dto.getIdArquivo())
                .orElseThrow(() -> new IllegalArgumentException("Arquivo informado não existe."));

        // The username is matched against Pessoa.cnpjCpf, and the first match found is used as the
        // only recipient.
        String username = usuarioLogadoService.getUsuarioLogado().getUsername();
        // O usuario logado precisa estar cadastrado como Pessoa para continuar.
        Pessoa pessoa = pessoaRepository.findByCnpjCpf(username)
                .stream()
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Usuário logado não está cadastrado como Pessoa."));

        SolicitacaoAssinatura solicitacaoAssinatura = new SolicitacaoAssinatura();
        solicitacaoAssinatura.setDescricao(String.format("Gerada pelo sistema durante a assinatura do arquivo '%s'.", dto.getIdArquivo()));

        SolicitacaoAssinaturaArquivo solicitacaoAssinaturaArquivo = new SolicitacaoAssinaturaArquivo();
        solicitacaoAssinaturaArquivo.setSolicitacaoAssinatura(solicitacaoAssinatura);
        solicitacaoAssinaturaArquivo.setArquivo(arquivo);
        solicitacaoAssinatura.getArquivos().add(solicitacaoAssinaturaArquivo);

        SolicitacaoAssinaturaPessoa solicitacaoAssinaturaPessoa = new SolicitacaoAssinaturaPessoa();
        solicitacaoAssinaturaPessoa.setSolicitacaoAssinatura(solicitacaoAssinatura);
        solicitacaoAssinaturaPessoa.setDestinatario(pessoa);

        solicitacaoAssinatura.getDestinatarios().add(solicitacaoAssinaturaPessoa);


        // Saved with a null Authentication; the refresh then reloads the saved entity through the
        // EntityManager.
        SolicitacaoAssinatura saved = save(solicitacaoAssinatura, null);
        // Atualizando o contexto
        getEm().refresh(saved);

        return saved;
    }

    /**
     * Throws when any link row exists for the file. The ids listed are those of the
     * SolicitacaoAssinaturaArquivo rows found, with null ids skipped. For example, file 7 with
     * rows 3 and 9 gives "... solicitação [3, 9]".
     */
    public void validarArquivoEmUsoEmOutraSolicitacao(Long idArquivo) {
        List<SolicitacaoAssinaturaArquivo> list = solicitacaoAssinaturaArquivoRepository.findByArquivoId(idArquivo);
        if (!list.isEmpty()) {
            throw new IllegalArgumentException(String.format("Arquivo %s está sendo utilizado na solicitação [%s]",
                    idArquivo,
                    String.join(", ", list
                            .stream()
                            .filter(solicitacao -> Objects.nonNull(solicitacao.getId()))
                            .map(solicitacao -> solicitacao.getId().toString())
                            .collect(Collectors.toList()))
            ));
        }
    }
}
