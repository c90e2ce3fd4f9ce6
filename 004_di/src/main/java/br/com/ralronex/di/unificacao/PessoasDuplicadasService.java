/*
 * Lists duplicated people, groups them, and unifies one group into a single Pessoa across the
 * legacy systems' person tables, keeping a record that allows the join to be undone. Listing runs
 * from the repository projection through grouping into DTOs. Unification runs findGrupo then
 * unificar, where addCommandsFor and addCommandsForDependencies collect PessoaDBCommand entries.
 * The executor applies these commands before the merged person is saved and the others are
 * inactivated. The commands are written as XML under the joins folder, and readJoinXml,
 * reverseCommands and recreatePessoaJoin use that record to undo the work. On a postgres platform,
 * triggers on three tables are switched off while commands are applied and back on in a finally
 * block.
 */
package br.com.ralronex.di.unificacao;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.exception.RecordNotFoundException;
import br.com.ralronex.core.jpa.hibernate.information.DataBaseInformationUtils;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDisableDuplicate;
import br.com.ralronex.di.domain.PessoaSocio;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.dto.GrupoDuplicado;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaDTO;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaOrigemDTO;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.repository.projection.PessoaDuplicadaProjection;
import br.com.ralronex.di.service.PessoaService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import lombok.SneakyThrows;
import lombok.extern.java.Log;

import org.apache.commons.io.FileUtils;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.tool.schema.extract.spi.TableInformation;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Log
public class PessoasDuplicadasService {

    /**
     * Legacy person entities handled during unification, in the order their commands are generated
     * and therefore applied.
     */
    private static final List<Class<?>> PESSOAS_CLASSES = Arrays.asList(
            AisePessoa.class,
            ApicePessoa.class,
            ProtocoloPessoa.class,
            SiscopFornecedor.class);

    /**
     * Legacy key column per entity, used to build where clauses such as pessoa=123 that identify
     * the legacy row being updated or deleted.
     */
    private static final Map<Class<?>, String> CLASSES_PRIMARY_KEY = new HashMap<>();

    static {
        CLASSES_PRIMARY_KEY.put(AisePessoa.class, "pessoa");
        CLASSES_PRIMARY_KEY.put(ApicePessoa.class, "pessoa");
        CLASSES_PRIMARY_KEY.put(ProtocoloPessoa.class, "codpessoa");
        CLASSES_PRIMARY_KEY.put(SiscopFornecedor.class, "fornecedor");
    }

    /**
     * Pattern for the forward join record, where %d receives the remaining person's id: id 42
     * gives pessoa_join_42.xml. A later join that keeps the same person overwrites the file.
     */
    public static final String JOIN_LOGGER_FILE = "pessoa_join_%d.xml";

    private final PessoasDuplicadasRepository repository;
    private final PessoaService pessoaService;
    private final PessoaMerger pessoaMerger;
    private final PessoaDBCommandExecutor pessoaDBCommandExecutor;
    private final PessoasTableDependencyResolver pessoasTableDependencyResolver;
    private final ObjectMapper objectMapper = new XmlMapper();
    /**
     * Relative to the process working directory; saveJoinLogger creates it when needed.
     */
    private final String joinFolder = "joins" + File.separator;
    private final EntityManager em;
    private final DBConfigProperties dbConfigProperties;

    public PessoasDuplicadasService(PessoasDuplicadasRepository repository, PessoaService pessoaService, PessoaMerger pessoaMerger, PessoaDBCommandExecutor pessoaDBCommandExecutor, PessoasTableDependencyResolver pessoasTableDependencyResolver, EntityManager em, DBConfigProperties dbConfigProperties) {
        this.repository = repository;
        this.pessoaService = pessoaService;
        this.pessoaMerger = pessoaMerger;
        this.pessoaDBCommandExecutor = pessoaDBCommandExecutor;
        this.pessoasTableDependencyResolver = pessoasTableDependencyResolver;
        this.em = em;
        this.dbConfigProperties = dbConfigProperties;
    }

    /**
     * Grouping happens only within the fetched page, so one group split across pages comes back as
     * separate entries, and the total is the repository's ungrouped count. Example: projections
     * ("JOAO SILVA", "123", 2) and ("JOAOSILVA", "123", 3) share the key JOAOSILVA_123 and become
     * one DTO with quantidade 5 and both spellings as original names.
     */
    public Page<PessoaDuplicadaDTO> findDuplicadas(Pageable pageable) {
        Page<PessoaDuplicadaProjection> page = repository.findDuplicadas(pageable);

        log.info("returned duplications " + page.getContent());

        List<PessoaDuplicadaDTO> newContent = page.getContent().stream()
                .collect(Collectors.groupingBy(g -> {
                    // A null name or document is treated as empty, so the key can still be built
                    // and null values group together.
                    String nome = Optional.ofNullable(g.getNome()).orElse("");
                    String cnpjCpf = Optional.ofNullable(g.getCnpjCpf()).orElse("");
                    return nome.replaceAll(" ", "").concat("_").concat(cnpjCpf);
                }))
                .entrySet().stream()
                .map(this::fromProjection)
                .sorted(Comparator.comparing(PessoaDuplicadaDTO::getQuantidade).reversed())
                .collect(Collectors.toList());

        return new PageImpl(newContent, pageable, page.getTotalElements());

    }

    /**
     * Looks up every person whose name is one of the group's original spellings and whose CNPJ/CPF
     * matches. It throws RecordNotFoundException when none match, so unification never starts on
     * an empty group.
     */
    public GrupoDuplicado findGrupo(Set<PessoaDuplicadaOrigemDTO> origem, String cnpjCpf) {

        Set<String> nomes = origem.stream().map(PessoaDuplicadaOrigemDTO::getNome).collect(Collectors.toSet());
        List<Pessoa> pessoas = repository.findByNomeInAndCnpjCpf(nomes, cnpjCpf);

        if (pessoas.isEmpty()) {
            throw new RecordNotFoundException(String.format("Nenhuma pessoa encontrada com os nomes \"%s\" e CNPJ/CPF: \"%s\"", origem, cnpjCpf));
        } else {
            return GrupoDuplicado.builder().pessoas(pessoas).build();
        }
    }

    /**
     * Name and document come from the first projection of the group, the count is the sum of all
     * quantidades, and nomesOriginais keeps each distinct spelling so findGrupo can fetch every
     * variant later.
     */
    private PessoaDuplicadaDTO fromProjection(Map.Entry<String, List<PessoaDuplicadaProjection>> entry) {
        PessoaDuplicadaProjection first = entry.getValue().get(0);

        int quantidadeTotal = entry.getValue().stream()
                .mapToInt(PessoaDuplicadaProjection::getQuantidade)
                .sum();

        return PessoaDuplicadaDTO.builder()
                .nome(first.getNome())
                .cnpjCpf(first.getCnpjCpf())
                .quantidade(quantidadeTotal)
                .nomesOriginais(entry.getValue()
                        .stream().map(PessoaDuplicadaProjection::getNome)
                        .map(PessoaDuplicadaOrigemDTO::of)
                        .collect(Collectors.toSet()))
                .build();
    }

    /**
     * Trigger switching and unification share one transaction. The finally block re-enables the
     * triggers even when findGrupo throws or a command fails.
     */
    @Transactional
    public Pessoa unificarWith(PessoaDuplicadaDTO pessoaDuplicadaDTO) {

        disableEnableTriggers("disable");

        try {
            GrupoDuplicado grupo = findGrupo(pessoaDuplicadaDTO.getNomesOriginais(), pessoaDuplicadaDTO.getCnpjCpf());
            return this.unificar(grupo);
        } finally {
            disableEnableTriggers("enable");
        }

    }

    /**
     * command is inserted verbatim into ALTER TABLE, so only "disable" and "enable" are passed
     * here. Schema names come from the configured AISE and accounting users. On any other platform
     * nothing runs.
     */
    private void disableEnableTriggers(String command) {
        if ("postgres".equalsIgnoreCase(dbConfigProperties.getUnico().getPlatform())) {
            em.createNativeQuery(String.format("alter table %s.tribproprietario %s trigger tg_insertproprietariohistory",
                            dbConfigProperties.getAise().getUser(),
                            command))
                    .executeUpdate();

            em.createNativeQuery(String.format("alter table %s.empenho          %s trigger trgbiu_empenho",
                            dbConfigProperties.getContabilidade().getUser(),
                            command))
                    .executeUpdate();

            em.createNativeQuery(String.format("alter table %s.liquidacao       %s trigger trgbiu_liquidacao",
                            dbConfigProperties.getContabilidade().getUser(),
                            command))
                    .executeUpdate();
        }
    }

    /**
     * The enabled person is placed first and fixed as the remaining one, and the listed disabled
     * people are folded into it. Unlike unificarWith, this path does not switch triggers.
     */
    @Transactional
    public Pessoa unificarWithDisableDuplicate(PessoaDisableDuplicate pessoaDisableDuplicate) {
        List<Pessoa> allPessoas = new ArrayList<>();
        allPessoas.add(pessoaDisableDuplicate.getPessoaEnable());
        allPessoas.addAll(pessoaDisableDuplicate.getPessoaDisables());

        GrupoDuplicado grupo = new GrupoDuplicado(allPessoas);
        grupo.setRemaining(pessoaDisableDuplicate.getPessoaEnable());

        return this.unificar(grupo);
    }

    /**
     * Order matters: commands re-point or remove the legacy rows before the merged Pessoa is
     * saved, and the record file is written last, so an exception earlier writes no file.
     */
    @Transactional
    public Pessoa unificar(GrupoDuplicado grupoDuplicado) {

        Pessoa remaining = grupoDuplicado.chooseRemaining();

        log.info("Choiced person" + remaining);

        List<PessoaDBCommand> commands = new ArrayList<>();

        PESSOAS_CLASSES.forEach(clz -> addCommandsFor(grupoDuplicado, clz, remaining, commands));

        pessoaDBCommandExecutor.apply(commands);

        Pessoa merged = pessoaMerger.merge(grupoDuplicado);
        // The result is stored as active whatever value the merge produced.
        merged.setInativo(Boolean.FALSE);

        log.info("Try to save merged person" + merged);

        pessoaService.saveSkippingValidation(merged,null );

        // Every group member other than the merged person is inactivated through the join-specific
        // path.
        grupoDuplicado.getPessoasExcept(merged).forEach(pessoaService::inactiveFromJoin);

        // The record keeps the commands and, for each non-remaining person, its id and legacy
        // codes. This is the data reverseCommands and recreatePessoaJoin work from.
        saveJoinLogger(PessoaJoinLogger.of()
                .withCommands(commands)
                .withPessoaRemaing(remaining.getId())
                .withPessoaJoin(grupoDuplicado.getPessoasExcept(remaining).stream().map(p -> PessoaJoin.of()
                        .withId(p.getId())
                        .withAisePessoa(p.getCodigoAise())
                        .withApicePessoa(p.getCodigoApice())
                        .withProtocoloPessoa(p.getCodigoProtocolo())
                        .withSiscopPessoa(p.getCodigoSiscop())
                ).collect(Collectors.toList())), JOIN_LOGGER_FILE);

        return merged;
    }

    /**
     * Builds this legacy system's share of the commands. Members holding a code here are either
     * folded into one target row or simply pointed at the remaining person, and their partner
     * links are moved too.
     */
    private void addCommandsFor(GrupoDuplicado grupoDuplicado, Class<?> clazzLegado, Pessoa remaining, List<PessoaDBCommand> commands) {

        // Drives both the target choice and the progress log below.
        long countByClass = grupoDuplicado.countByClass(clazzLegado);
        long countExecuted = 0;

        log.info("Count duplicate for class " + clazzLegado.getSimpleName() + " " + countByClass);

        String tableNameByClass = pessoasTableDependencyResolver.getTableNameByClassAsString(clazzLegado);
        // Members that have a code in this legacy system, excluding the remaining person.
        List<Pessoa> inactives = grupoDuplicado.getPessoas().stream()
                .filter(p -> p.getCodigoLegadoByClass(clazzLegado) != null && !p.equals(remaining))
                .collect(Collectors.toList());

        Optional<Pessoa> pessoaJoin;
        // If the group's count equals the number of these members, the first of them becomes the
        // target row; otherwise the remaining person's own row is the target. With no such
        // members, pessoaJoin is empty, but the loop never runs, so it is never read.
        if (countByClass == inactives.size()) {
            pessoaJoin = inactives.stream().findFirst();
        } else {
            pessoaJoin = Optional.of(remaining);
        }


        Map<String, List<Map<String, String>>> tablesPrimaryKeyValues = new HashMap<>();
        // Codes of all these members, so dependency rows for all of them can be fetched with one
        // lookup per referencing column.
        List<String> legadosKeysValues = inactives.stream().map(p -> p.getCodigoLegadoByClass(clazzLegado).toString()).collect(Collectors.toList());

        for (Pessoa p : inactives) {

            countExecuted++;
            log.info("Executing " + clazzLegado.getSimpleName() + " " + countExecuted + " of " + countByClass);

            // With more than one row counted, each member other than the target has its dependants
            // moved to the target's code and its own row deleted. The target itself, or a single
            // row, only gets idunico set to the remaining id. Example: codes 10 and 11 with 10 as
            // target: rows referencing 11 move to 10, row 11 is deleted, and row 10 gets idunico =
            // remaining id.
            if (countByClass > 1 && !p.equals(pessoaJoin.get())) {
                addCommandsForDependencies(clazzLegado, commands, tableNameByClass, p, pessoaJoin.get(), tablesPrimaryKeyValues, legadosKeysValues);
            } else {
                commands.add(PessoaDBCommand.of()
                        .withTableName(tableNameByClass)
                        .withColumnName("idunico")
                        .withActualValue(p.getId().toString())
                        .withNewValue(remaining.getId().toString())
                        .withPrimaryKey(String.format("%s=%d", CLASSES_PRIMARY_KEY.get(clazzLegado), p.getCodigoLegadoByClass(clazzLegado)))
                        .withClassname(clazzLegado.getSimpleName())
                        .withCommandType(PessoaDBCommandType.UPDATE));

            }

            // Partner links holding this member's id are moved to the remaining person whichever
            // branch ran above.
            List<PessoaSocio> socios = pessoaService.findSocios(p);
            for (PessoaSocio pessoaSocio : socios) {
                commands.add(PessoaDBCommand.of()
                        .withTableName(pessoasTableDependencyResolver.getTableNameByClassAsString(PessoaSocio.class))
                        .withColumnName("socio")
                        .withActualValue(p.getId().toString())
                        .withNewValue(remaining.getId().toString())
                        .withPrimaryKey(String.format("id=%d", pessoaSocio.getId()))
                        .withClassname(clazzLegado.getSimpleName())
                        .withCommandType(PessoaDBCommandType.UPDATE));
            }
        }
    }

    /**
     * Walks every dependency table known to the resolver and queues commands that move references
     * from this member's legacy code to the target's code, then deletes the member's legacy row.
     */
    private void addCommandsForDependencies(Class<?> clazzLegado, List<PessoaDBCommand> commands, String tableNameByClass, Pessoa p, Pessoa pessoaJoin, Map<String, List<Map<String, String>>> tablesPrimaryKeyValues, List<String> legadosKeysValues) {
        pessoasTableDependencyResolver.getTableDependencies()
                .forEach(table -> table.getForeignKeys()
                        .forEach(fk -> fk.getColumnReferenceMappings()
                                .forEach(column -> {
                                    // Only foreign keys whose referenced table is this legacy
                                    // person table are handled.
                                    String tableFk = column.getReferencedColumnMetadata().getContainingTableInformation().getName().render();

                                    if (tableFk.equalsIgnoreCase(tableNameByClass)) {
                                        String columnName = column.getReferencingColumnMetadata().getColumnIdentifier().render().toUpperCase(Locale.getDefault());

                                        // Rows are fetched once per table and column and cached in
                                        // a map shared across all members, keyed by the table name
                                        // followed by the column name.
                                        if (!tablesPrimaryKeyValues.containsKey(table.getName().render() + columnName)) {
                                            tablesPrimaryKeyValues.put(table.getName().render() + columnName,
                                                    pessoasTableDependencyResolver.getPrimaryKeyValues(pessoaService.getEm(), table, columnName, legadosKeysValues));
                                        }

                                        List<Map<String, String>> foundRecords = tablesPrimaryKeyValues.get(table.getName().render() + columnName);
                                        if (!foundRecords.isEmpty()) {
                                            log.info("Records dependencies size: " + foundRecords.size()
                                                    + " from table " + table.getName() + " for "
                                                    + p.getCodigoLegadoByClass(clazzLegado));
                                        }

                                        // Keeps only the rows that reference this member's code,
                                        // comparing as strings.
                                        Stream<Map<String, String>> values = foundRecords
                                                .stream()
                                                .filter(mapValues -> mapValues.get(columnName).equals(p.getCodigoLegadoByClass(clazzLegado).toString()));

                                        values.forEach(value -> {
                                            // If the referencing column is part of the primary
                                            // key, an UPDATE would change the row's key. Instead,
                                            // one command inserts a copy carrying the target code
                                            // and a second deletes the original by its old key.
                                            // Otherwise a plain UPDATE moves the reference.
                                            if (DataBaseInformationUtils.hasColumnInPrimaryKey(table, column.getReferencingColumnMetadata().getColumnIdentifier())) {

                                                commands.add(PessoaDBCommand.of()
                                                        .withTableName(table.getName().render())
                                                        .withColumnName(columnName)
                                                        .withActualValue(p.getCodigoLegadoByClass(clazzLegado).toString())
                                                        .withNewValue(pessoaJoin.getCodigoLegadoByClass(clazzLegado).toString())
                                                        .withPrimaryKey(formatWhere(table, value))
                                                        .withClassname(clazzLegado.getSimpleName())
                                                        .withCommandType(PessoaDBCommandType.INSERT));


                                                commands.add(PessoaDBCommand.of()
                                                        .withTableName(table.getName().render())
                                                        .withPrimaryKey(formatWhere(table, value))
                                                        .withClassname(clazzLegado.getSimpleName())
                                                        .withCommandType(PessoaDBCommandType.DELETE));

                                            } else {
                                                commands.add(PessoaDBCommand.of()
                                                        .withTableName(table.getName().render())
                                                        .withColumnName(columnName)
                                                        .withActualValue(p.getCodigoLegadoByClass(clazzLegado).toString())
                                                        .withNewValue(pessoaJoin.getCodigoLegadoByClass(clazzLegado).toString())
                                                        .withPrimaryKey(formatWhere(table, value))
                                                        .withClassname(clazzLegado.getSimpleName())
                                                        .withCommandType(PessoaDBCommandType.UPDATE));
                                            }
                                        });
                                    }
                                })));

        // Queued after every dependency command, so the legacy row is deleted only after the
        // references queued above have been moved.
        commands.add(PessoaDBCommand.of()
                .withTableName(tableNameByClass)
                .withPrimaryKey(String.format("%s=%d", CLASSES_PRIMARY_KEY.get(clazzLegado), p.getCodigoLegadoByClass(clazzLegado)))
                .withClassname(clazzLegado.getSimpleName())
                .withCommandType(PessoaDBCommandType.DELETE));
    }

    /**
     * Joins only the primary-key entries, unquoted, in map iteration order. Example: {ID=5,
     * PESSOA=10, NOME=X} with key (ID, PESSOA) gives "ID=5 and PESSOA=10". If no entry is a key
     * column, the result is empty.
     */
    private String formatWhere(TableInformation table, Map<String, String> value) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            if (DataBaseInformationUtils.hasColumnInPrimaryKey(table, Identifier.toIdentifier(entry.getKey()))) {
                if (builder.length() > 0) {
                    builder.append(" and ");
                }
                builder.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
            }
        }

        return builder.toString();
    }

    @SneakyThrows
    void saveJoinLogger(PessoaJoinLogger joinLogger, String fileNameToFormat) {
        Files.createDirectories(Paths.get(joinFolder));
        FileUtils.writeStringToFile(new File(String.format(joinFolder + fileNameToFormat, joinLogger.getPessoaRemaing())),
                objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(joinLogger), Charset.defaultCharset());
    }

    /**
     * Reads only the forward record, never the pessoa_join_reverse file. A missing file raises
     * IOException.
     */
    public PessoaJoinLogger readJoinXml(Long id) throws IOException {
        return objectMapper.readValue(FileUtils.readFileToString(new File(String.format(joinFolder + JOIN_LOGGER_FILE, id)),
                Charset.defaultCharset()), PessoaJoinLogger.class);
    }

    /**
     * Recreates a legacy row for each system where the joined person had a code, each tied back to
     * that person's own id.
     */
    public void recreatePessoaJoin(PessoaJoin pessoaJoin) {
        if (Objects.nonNull(pessoaJoin.getAisePessoa())) {
            saveReplicable(AisePessoa.ofPessoa(pessoaJoin.getAisePessoa()), pessoaJoin);
        }

        if (Objects.nonNull(pessoaJoin.getApicePessoa())) {
            saveReplicable(ApicePessoa.ofPessoa(pessoaJoin.getApicePessoa()), pessoaJoin);
        }

        if (Objects.nonNull(pessoaJoin.getProtocoloPessoa())) {
            saveReplicable(ProtocoloPessoa.ofPessoa(pessoaJoin.getProtocoloPessoa()), pessoaJoin);
        }

        if (Objects.nonNull(pessoaJoin.getSiscopPessoa())) {
            saveReplicable(SiscopFornecedor.ofPessoa(pessoaJoin.getSiscopPessoa()), pessoaJoin);
        }
    }

    /**
     * idunico is set before the existence check, and the row is persisted only when none exists
     * under the same identifier.
     */
    private void saveReplicable(Replicable<Pessoa, Long> replicable, PessoaJoin pessoaJoin) {
        replicable.setIdUnico(pessoaJoin.getId());
        // A row the merge only re-pointed is still there; the reversed commands give it back.
        if (Objects.isNull(em.find(replicable.getClass(), em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(replicable)))) {
            em.persist(replicable);
        }
    }

    /**
     * The executor builds the reversed list, which is applied with triggers off. It is then saved
     * under pessoa_join_reverse_<id>.xml, separate from the forward record, so readJoinXml still
     * finds the original.
     */
    public void reverseCommands(Long pessoaId, List<PessoaDBCommand> commands) {
        List<PessoaDBCommand> commandsReversed = pessoaDBCommandExecutor.reverseCommands(commands);
        disableEnableTriggers("disable");
        try {
            pessoaDBCommandExecutor.apply(commandsReversed);
        } finally {
            disableEnableTriggers("enable");
        }
        saveJoinLogger(PessoaJoinLogger.of().withCommands(commandsReversed).withPessoaRemaing(pessoaId), "pessoa_join_reverse_%d.xml");
    }
}
