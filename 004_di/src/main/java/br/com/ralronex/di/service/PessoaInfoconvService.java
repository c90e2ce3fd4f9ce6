package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.metamodel.loader.MetaModelLoader;
import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Endereco;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.dto.DiffPessoaInfoconvDTO;
import br.com.ralronex.di.dto.DiffPessoaInfoconvDTO.TipoDiff;
import br.com.ralronex.di.dto.PessoaInfoconvDTO;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;
import br.com.ralronex.di.infoconv.service.InfoconvService;
import br.com.ralronex.di.utils.EloMaskUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

/**
 * This class compares a stored pessoa with Infoconv data as patch-style diffs and applies the
 * chosen patches back to the pessoa.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class PessoaInfoconvService {

    private final InfoconvService infoconvService;
    private final PessoaService pessoaService;

    // ========================================
    // Métodos Públicos
    // ========================================

    /**
     * Compara dados de uma pessoa com o InfoConv
     *
     * <p>
     * Responsável por orquestrar a consulta ao InfoConv e delegar
     * a criação dos diffs para métodos especializados.
     * </p>
     */
    public List<DiffPessoaInfoconvDTO> compararPessoaInfoconv(Long id) {
        // An unknown id fails with IllegalArgumentException before any Infoconv lookup.
        Pessoa pessoa = pessoaService
                .findById(id)
                .orElseThrow(() -> new IllegalArgumentException("Pessoa não encontrada para o Id informado: " + id));

        PessoaInfoconvDTO dtoInfoconv = null;
        // Each type queries only its matching Infoconv lookup, using the same cnpjCpf value.
        if (TipoPessoa.FISICA.equals(pessoa.getTipoPessoa())) {
            InfoconvCPF pessoaInfoconv = infoconvService.consultarCPF(pessoa.getCnpjCpf());
            dtoInfoconv = PessoaInfoconvDTO.fromInfoconvCpf(pessoaInfoconv);
        }

        if (TipoPessoa.JURIDICA.equals(pessoa.getTipoPessoa())) {
            InfoconvCNPJ pessoaInfoconv = infoconvService.consultarCNPJ(pessoa.getCnpjCpf());
            dtoInfoconv = PessoaInfoconvDTO.fromInfoconvCnpj(pessoaInfoconv);
        }
        PessoaInfoconvDTO dtoAtual = PessoaInfoconvDTO.fromPessoa(pessoa);

        List<DiffPessoaInfoconvDTO> diferencas = new ArrayList<>();
        // The result is ordered with simple fields first, then address, then contact diffs.
        diferencas.addAll(criarDiffs(dtoAtual, dtoInfoconv));
        diferencas.addAll(criarDiffEnderecos(pessoa, dtoInfoconv));
        diferencas.addAll(criarDiffContatos(pessoa, dtoInfoconv));

        return diferencas;
    }

    /**
     * Aplica atualizações parciais em uma pessoa a partir de dados do InfoConv
     *
     * <p>
     * Atualiza também as flags de controle de integração com a Receita Federal.
     * </p>
     */
    public Pessoa patchPessoaInfoconv(List<JsonUpdatePartial> patches, Long id, Authentication authentication) {
        Pessoa pessoa = pessoaService
                .findById(id)
                .orElseThrow(() -> new IllegalArgumentException("Pessoa não encontrada para o Id informado: " + id));
        // The integration flag and timestamp are set on the loaded entity before it is handed over
        // with the patches, so they go through the same update call.
        pessoa.setIntegradoReceitaFederal(true);
        pessoa.setDataAlteracaoInfoconv(DateUtils.getLocalDateTimeNow());
        return pessoaService.applyPartialUpdateAndSave(pessoa, MetaModelLoader.newMetaModel(Pessoa.class), patches,
                authentication);
    }

    // ========================================
    // Métodos Privados de Criação de Diffs
    // ========================================

    /**
     * Cria diffs para campos diretos da pessoa
     *
     * <p>
     * Usa {@link #criarDiffsCampos} com configuração específica para
     * campos simples de {@link PessoaInfoconvDTO}.
     * </p>
     */
    private List<DiffPessoaInfoconvDTO> criarDiffs(PessoaInfoconvDTO atual, PessoaInfoconvDTO infoconv) {
        // An empty base path and a null itemId are used because these are top-level pessoa fields.
        // The no-op setters leave the address and contact objects unset.
        return criarDiffsCampos(
                atual,
                infoconv,
                "",
                null,
                DiffPessoaInfoconvDTO.PATH_SIMPLES,
                TipoDiff.CAMPO_SIMPLES,
                PessoaInfoconvDTO.class,
                (diff, obj) -> {},
                (diff, obj) -> {});
    }

    /**
     * Cria diffs para endereços (principal ou novo)
     *
     * <p>
     * Se a pessoa possui endereço, compara os campos.
     * Se não possui, retorna um diff indicando que será um novo endereço.
     * </p>
     */
    private List<DiffPessoaInfoconvDTO> criarDiffEnderecos(Pessoa pessoa, PessoaInfoconvDTO dtoInfoconv) {
        // The Infoconv address is built before the pessoa's addresses are inspected, so the city,
        // logradouro and bairro lookups in InfoconvService run on every comparison.
        Endereco enderecoInfoconv = criarEnderecoFromInfoconv(dtoInfoconv);

        // The principal address is preferred, then the first one. The "new address" diff appears
        // only when the pessoa has no addresses at all.
        return pessoa.getEnderecos().stream()
                .filter(PessoaEndereco::getPrincipal)
                .findFirst()
                .or(() -> pessoa.getEnderecos().stream().findFirst())
                .map(endereco -> buildDiffEndereco(endereco, enderecoInfoconv))
                .orElseGet(() -> {
                    DiffPessoaInfoconvDTO diff = new DiffPessoaInfoconvDTO();
                    diff.setTipo(TipoDiff.ENDERECO);
                    diff.setCampo("endereco");
                    diff.setDescricao("Novo Endereço");
                    diff.setPath("/enderecos/");
                    // Operation 0 marks an insertion, and its path carries no item id. Field
                    // updates use operation 1 with the item id in the path.
                    diff.setOperacao(0);
                    diff.setEnderecoInfoconv(enderecoInfoconv);
                    // A mutable list is returned so it matches the other branch, which builds its
                    // result in an ArrayList.
                    return new ArrayList<>(List.of(diff));
                });
    }

    /**
     * Cria diffs para contatos (principal ou novo)
     *
     * <p>
     * Se a pessoa possui contato, compara os campos.
     * Se não possui, retorna um diff indicando que será um novo contato.
     * </p>
     */
    private List<DiffPessoaInfoconvDTO> criarDiffContatos(Pessoa pessoa, PessoaInfoconvDTO dtoInfoconv) {
        // The contact name is taken from the stored pessoa, not from Infoconv.
        Contato contatoInfoconv = criarContatoFromInfoconv(dtoInfoconv, pessoa.getNome(), pessoa.getTipoPessoa());

        // The principal contact is preferred, then the first one. The "new contact" diff appears
        // only when the pessoa has no contacts at all.
        return pessoa.getContatos().stream()
                .filter(PessoaContato::getPrincipal)
                .findFirst()
                .or(() -> pessoa.getContatos().stream().findFirst())
                .map(contato -> buildDiffContato(contato, contatoInfoconv))
                .orElseGet(() -> {
                    DiffPessoaInfoconvDTO diff = new DiffPessoaInfoconvDTO();
                    diff.setTipo(TipoDiff.CONTATO);
                    diff.setCampo("contato");
                    diff.setDescricao("Novo Contato");
                    diff.setPath("/contatos/");
                    diff.setOperacao(0);
                    diff.setContatoInfoconv(contatoInfoconv);
                    return new ArrayList<>(List.of(diff));
                });
    }

    /**
     * Constrói os diffs de um endereço comparando com dados do InfoConv
     */
    private List<DiffPessoaInfoconvDTO> buildDiffEndereco(PessoaEndereco pessoaEndereco, Endereco enderecoInfoconv) {
        Endereco endereco = pessoaEndereco.getEndereco();
        List<DiffPessoaInfoconvDTO> diffs = new ArrayList<>();

        // Verifica se há diferença usando método centralizado
        if (!enderecoEquals(endereco, enderecoInfoconv)) {
            // The path uses the PessoaEndereco id, not the Endereco id. For example, id 36 and
            // "/cep" give "/enderecos/36/endereco/cep".
            String basePath = String.format("/enderecos/%d/endereco", pessoaEndereco.getId());

            // Se a cidade mudou, campos dependentes DEVEM ser incluídos (mesmo sem valor)
            boolean cidadeMudou = !equalsInfoconv(
                    endereco.getCidade() != null ? endereco.getCidade().getDescricao() : null,
                    enderecoInfoconv.getCidade() != null
                            ? enderecoInfoconv.getCidade().getDescricao()
                            : null);

            // Gera diffs para todos os campos básicos do endereço
            diffs.addAll(criarDiffsCampos(
                    endereco,
                    enderecoInfoconv,
                    basePath,
                    pessoaEndereco.getId(),
                    DiffPessoaInfoconvDTO.CAMPOS_ENDERECO,
                    TipoDiff.ENDERECO,
                    Endereco.class,
                    DiffPessoaInfoconvDTO::setEnderecoAtual,
                    DiffPessoaInfoconvDTO::setEnderecoInfoconv,
                    cidadeMudou ? List.of("bairro", "logradouro") : List.of()));
        }

        return diffs;
    }

    /**
     * Constrói os diffs de um contato comparando com dados do InfoConv
     */
    private List<DiffPessoaInfoconvDTO> buildDiffContato(PessoaContato pessoaContato, Contato contatoInfoconv) {
        Contato contato = pessoaContato.getContato();
        List<DiffPessoaInfoconvDTO> diffs = new ArrayList<>();

        // Only the mobile phone, commercial phone and email decide whether the contact differs.
        // The name is copied from the pessoa, so it is not a source of difference here.
        if (!contatoEquals(contato, contatoInfoconv)) {
            // The path uses the PessoaContato id. For example, id 5 gives "/contatos/5/contato"
            // plus the field's relative path.
            String basePath = String.format("/contatos/%d/contato", pessoaContato.getId());

            // Gera diffs para todos os campos do contato
            diffs.addAll(criarDiffsCampos(
                    contato,
                    contatoInfoconv,
                    basePath,
                    pessoaContato.getId(),
                    DiffPessoaInfoconvDTO.CAMPOS_CONTATO,
                    TipoDiff.CONTATO,
                    Contato.class,
                    DiffPessoaInfoconvDTO::setContatoAtual,
                    DiffPessoaInfoconvDTO::setContatoInfoconv));
        }

        return diffs;
    }

    // ========================================
    // Métodos de Comparação Genérica
    // ========================================

    /**
     * Cria diffs para campos de um objeto comparando com dados do InfoConv
     *
     * <p>
     * Método genérico que compara campos via reflection e cria DiffDTOs
     * para cada diferença encontrada.
     * </p>
     *
     * @param objetoAtual    Objeto com dados atuais do sistema
     * @param objetoInfoconv Objeto com dados do InfoConv
     * @param basePath       Path base para o campo (ex: "/enderecos/36/endereco")
     * @param itemId         ID do item (null para campos de pessoa)
     * @param mapaObjetos    Mapa de campo -> path relativo (ex: "cep" -> "/cep")
     * @param tipo           Tipo do diff (ENDERECO, CONTATO, CAMPO_SIMPLES)
     * @param classe         Classe do objeto para uso em reflection
     * @param setterAtual    Lambda para setar objeto atual no DiffDTO
     * @param setterInfoconv Lambda para setar objeto infoconv no DiffDTO
     * @param <T>            Tipo do objeto
     * @return Lista de diffs encontrados
     */
    private <T> List<DiffPessoaInfoconvDTO> criarDiffsCampos(
            T objetoAtual,
            T objetoInfoconv,
            String basePath,
            Long itemId,
            Map<String, String> mapaObjetos,
            TipoDiff tipo,
            Class<T> classe,
            BiConsumer<DiffPessoaInfoconvDTO, T> setterAtual,
            BiConsumer<DiffPessoaInfoconvDTO, T> setterInfoconv) {
        return criarDiffsCampos(
                objetoAtual, objetoInfoconv, basePath, itemId, mapaObjetos, tipo, classe, setterAtual, setterInfoconv, List.of());
    }

    /**
     * Cria diffs para campos de um objeto comparando com dados do InfoConv (versão com campos forçados)
     *
     * <p>
     * Método genérico que compara campos via reflection e cria DiffDTOs
     * para cada diferença encontrada. Aceita uma lista de campos que devem
     * ser incluídos nos diffs mesmo sem valor do InfoConv.
     * </p>
     *
     * @param objetoAtual    Objeto com dados atuais do sistema
     * @param objetoInfoconv Objeto com dados do InfoConv
     * @param basePath       Path base para o campo (ex: "/enderecos/36/endereco")
     * @param itemId         ID do item (null para campos de pessoa)
     * @param mapaObjetos    Mapa de campo -> path relativo (ex: "cep" -> "/cep")
     * @param tipo           Tipo do diff (ENDERECO, CONTATO, CAMPO_SIMPLES)
     * @param classe         Classe do objeto para uso em reflection
     * @param setterAtual    Lambda para setar objeto atual no DiffDTO
     * @param setterInfoconv Lambda para setar objeto infoconv no DiffDTO
     * @param camposForçados Lista de campos que devem ser incluídos mesmo sem valor do InfoConv
     * @param <T>            Tipo do objeto
     * @return Lista de diffs encontrados
     */
    private <T> List<DiffPessoaInfoconvDTO> criarDiffsCampos(
            T objetoAtual,
            T objetoInfoconv,
            String basePath,
            Long itemId,
            Map<String, String> mapaObjetos,
            TipoDiff tipo,
            Class<T> classe,
            BiConsumer<DiffPessoaInfoconvDTO, T> setterAtual,
            BiConsumer<DiffPessoaInfoconvDTO, T> setterInfoconv,
            List<String> camposForçados) {
        List<DiffPessoaInfoconvDTO> diffs = new ArrayList<>();

        // One diff is produced per mapped field, in the map's iteration order. Fields missing from
        // the map are never compared.
        for (Map.Entry<String, String> entry : mapaObjetos.entrySet()) {
            String nomeCampo = entry.getKey();
            String pathRelativo = entry.getValue();

            try {
                Object valorAtual = extrairValorComparacao(nomeCampo, objetoAtual);
                Object valorInfoconv = extrairValorComparacao(nomeCampo, objetoInfoconv);

                // Inclui se houver diferença OU se o campo está na lista de forçados
                boolean incluir = !equalsInfoconv(valorAtual, valorInfoconv) || camposForçados.contains(nomeCampo);

                if (incluir) {
                    DiffPessoaInfoconvDTO diff = new DiffPessoaInfoconvDTO();
                    diff.setTipo(tipo);
                    diff.setCampo(nomeCampo);
                    // Fields without a label fall back to the field name as the description.
                    diff.setDescricao(DiffPessoaInfoconvDTO.LABELS.getOrDefault(nomeCampo, nomeCampo));
                    diff.setItemId(itemId);
                    // For simple pessoa fields the base path is "", so the path is just the
                    // relative path from the map.
                    diff.setPath(basePath + pathRelativo);
                    diff.setOperacao(1);

                    // Converte valores para String via toString()
                    diff.setValorAtual(valorAtual != null ? String.valueOf(valorAtual) : null);
                    diff.setValorInfoconv(valorInfoconv != null ? String.valueOf(valorInfoconv) : null);

                    // Seta objetos reais (não toString)
                    setterAtual.accept(diff, objetoAtual);
                    setterInfoconv.accept(diff, objetoInfoconv);

                    diffs.add(diff);
                }

            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A reflection failure skips only this field. The remaining fields are still
                // compared, and the error is only logged.
                log.error("Erro ao acessar campo {} de {}: {}", nomeCampo, classe.getSimpleName(), e.getMessage());
            }
        }

        return diffs;
    }

    /**
     * Extrai valor para comparação, tratando objetos aninhados
     *
     * <p>
     * Se o campo for um objeto aninhado (Cidade, Logradouro, Bairro),
     * extrai o campo 'descricao' para comparação ao invés de usar toString().
     * </p>
     *
     * @param nomeCampo Nome do campo
     * @param object    Objeto contendo o campo
     * @return Valor do campo ou descrição do objeto aninhado
     * @throws NoSuchFieldException   Se o campo não existir
     * @throws IllegalAccessException Se não houver acesso ao campo
     */
    private Object extrairValorComparacao(String nomeCampo, Object object)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on the object's runtime class itself, so a
        // field inherited from a superclass, or an instance of a subclass, throws
        // NoSuchFieldException and that field is skipped.
        Field field = object.getClass().getDeclaredField(nomeCampo);
        field.setAccessible(true);
        Object valor = field.get(object);

        // Tratamento especial para objetos aninhados com campo 'descricao'
        if (valor != null && valor.getClass().getSimpleName().matches("Logradouro|Bairro|Cidade")) {
            try {
                Field descField = valor.getClass().getDeclaredField("descricao");
                descField.setAccessible(true);
                return descField.get(valor);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                log.debug("Campo 'descricao' não encontrado em {}", valor.getClass().getSimpleName());
                // If descricao cannot be read, the nested object itself is compared, so the diff
                // then depends on that class's equals and toString.
                return valor;
            }
        }

        return valor;
    }

    /**
     * Cria Endereco a partir do DTO do InfoConv
     *
     * <p>
     * Mapeia campos do InfoConv para o modelo de domínio,
     * criando entidades de Cidade, Logradouro e Bairro quando necessário.
     * </p>
     */
    private Endereco criarEnderecoFromInfoconv(PessoaInfoconvDTO dto) {
        Endereco endereco = new Endereco();

        if (dto.getCep() != null) {
            // The CEP is parsed as a Long, so it must arrive as digits only. A formatted value
            // would throw NumberFormatException and abort the whole comparison.
            endereco.setCep(Long.valueOf(dto.getCep()));
        }

        endereco.setNumero(dto.getNumeroLogradouro());
        endereco.setComplemento(dto.getComplemento());

        // Cria ou recupera cidade (reutiliza método do InfoconvService)
        Cidade cidade = infoconvService.getOrCreateCidade(dto.getCidade(), dto.getUf());
        endereco.setCidade(cidade);

        // Without a resolved city, logradouro and bairro stay null. equalsInfoconv then treats
        // them as equal, so they never produce a diff.
        if (cidade != null) {
            // Cria ou recupera logradouro e bairro (reutiliza métodos do InfoconvService)
            endereco.setLogradouro(infoconvService.getOrCreateLogradouro(cidade, dto.getLogradouro(), dto.getTipoLogradouro()));
            endereco.setBairro(infoconvService.getOrCreateBairro(cidade, dto.getBairro()));
        }

        return endereco;
    }

    /**
     * Cria Contato a partir do DTO do InfoConv
     *
     * <p>
     * Formata telefones e define nome e email conforme tipo de pessoa.
     * </p>
     */
    private Contato criarContatoFromInfoconv(PessoaInfoconvDTO dto, String nomePessoa, TipoPessoa tipoPessoa) {
        Contato contato = new Contato();
        contato.setNome(nomePessoa);
        // For JURIDICA the first phone is commercial and the second is mobile; for other types
        // this is reversed. Both use the same DDD. Email is filled only for JURIDICA, so for other
        // types it never differs.
        if (tipoPessoa.equals(TipoPessoa.JURIDICA)) {
            contato.setTelefoneComercial(EloMaskUtils.getTelefoneNormalizado(dto.getDdd(), dto.getTelefone()));
            contato.setTelefoneCelular(EloMaskUtils.getTelefoneNormalizado(dto.getDdd(), dto.getTelefone2()));
            contato.setEmail(dto.getEmail());
        } else {
            contato.setTelefoneCelular(EloMaskUtils.getTelefoneNormalizado(dto.getDdd(), dto.getTelefone()));
            contato.setTelefoneComercial(EloMaskUtils.getTelefoneNormalizado(dto.getDdd(), dto.getTelefone2()));
        }
        return contato;
    }

    // ========================================
    // Métodos Auxiliares de Comparação
    // ========================================

    /**
     * Compara valores considerando que infoconv (branco) não sobrescreve valor existente
     *
     * <p>
     * Regras:
     * </p>
     * <ul>
     *   <li>Se ambos null → iguais (não mostrar diff)</li>
     *   <li>Se infoconv null → iguais (campo em branco no InfoConv, não sobrescrever dado existente)</li>
     *   <li>Se atual null e infoconv não-null → diferentes (campo vazio será preenchido)</li>
     *   <li>Se ambos não-null → comparar valores</li>
     * </ul>
     *
     * @param atual Valor atual do sistema
     * @param infoconv Valor do InfoConv
     * @return true se iguais ou se infoconv vazio (não sobrescrever), false se diferentes
     */
    private boolean equalsInfoconv(Object atual, Object infoconv) {
        // Ambos vazios = iguais
        if (Objects.isNull(atual) && Objects.isNull(infoconv)) {
            return true;
        }

        // InfoConv vazio = não sobrescrever, considerar igual (não mostrar diff)
        if (Objects.isNull(infoconv)) {
            return true;
        }

        // Atual vazio mas infoconv tem valor = diferente (campo vazio será preenchido)
        if (Objects.isNull(atual)) {
            return false;
        }

        // Ambos têm valores = comparar valores
        return atual.equals(infoconv);
    }

    /**
     * Compara dois endereços considerando campos que vem em vazio do InfoConv
     *
     * <p>
     * Mantém os dados atuais quando a informação vem em vazio do InfoConv.
     * Usa equalsInfoconv para comparação de cada campo.
     * </p>
     */
    private boolean enderecoEquals(Endereco atual, Endereco infoconv) {
        return equalsInfoconv(atual.getCep(), infoconv.getCep())
                && equalsInfoconv(atual.getNumero(), infoconv.getNumero())
                && equalsInfoconv(atual.getComplemento(), infoconv.getComplemento())
                && equalsInfoconv(
                        atual.getLogradouro() != null ? atual.getLogradouro().getDescricao() : null,
                        infoconv.getLogradouro() != null ? infoconv.getLogradouro().getDescricao() : null)
                && equalsInfoconv(
                        atual.getBairro() != null ? atual.getBairro().getDescricao() : null,
                        infoconv.getBairro() != null ? infoconv.getBairro().getDescricao() : null)
                && equalsInfoconv(
                        atual.getCidade() != null ? atual.getCidade().getDescricao() : null,
                        infoconv.getCidade() != null ? infoconv.getCidade().getDescricao() : null);
    }

    /**
     * Compara dois contatos considerando campos que vem em vazio do InfoConv
     *
     * <p>
     * Mantém os dados atuais quando a informação vem em vazio do InfoConv.
     * Usa equalsInfoconv para comparação de cada campo.
     * </p>
     */
    private boolean contatoEquals(Contato c1, Contato c2) {
        return equalsInfoconv(c1.getTelefoneCelular(), c2.getTelefoneCelular())
                && equalsInfoconv(c1.getTelefoneComercial(), c2.getTelefoneComercial())
                && equalsInfoconv(c1.getEmail(), c2.getEmail());
    }
}
