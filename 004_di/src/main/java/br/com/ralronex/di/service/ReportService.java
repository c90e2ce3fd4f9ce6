/*
 * Produces report output as bytes and checks Report entities before they are saved. impressaoAnexo
 * loads a stored Report and turns the execution request into row maps with ReportToMap. It then
 * hands those rows, with a Jasper builder whose report file comes from FileIntegrationService, to
 * MapToByte. impressaoUsuariosModulos builds one WHERE suffix from its optional filters and
 * appends it to two SQL resources. It runs both queries, registers the results as named datasets
 * and exports a Crystal report to PDF. The beforeSave hook validates join fields, links child rows
 * back to their report, reloads attached files and checks subreports recursively before delegating
 * to CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.di.converter.MapToByte;
import br.com.ralronex.di.converter.ReportToMap;
import br.com.ralronex.di.domain.Report;
import br.com.ralronex.di.domain.ReportArquivo;
import br.com.ralronex.di.domain.ReportJoinField;
import br.com.ralronex.di.dto.ReportExecutionRequest;
import br.com.ralronex.di.exception.ReportException;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.SimpleDataset;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.report.EloReportBuilder;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;
import br.com.ralronex.unico.client.domain.UsuarioDatasetRecord;
import br.com.ralronex.unico.client.domain.UsuarioModuloDatasetRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ReportService extends CrudService<Report, Long> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportService.class);

    private final ReportToMap toMap;
    private final Arquivos arquivos;
    private final FileIntegrationService fileIntegrationService;
    private final NamedParameterJdbcTemplate jdbcNamedTemplate;

    /**
     * Keys under which the two datasets are registered in impressaoUsuariosModulos;
     * USUARIO_MODULO_RPT is built from the first, giving "ModulosPorUsuario.rpt".
     */
    private final static String USUARIO_MODULO_DATASET = "ModulosPorUsuario";
    private final static String USUARIO_MODULO_DATASET_MODULO = "ModulosPorUsuarioModulo";
    public final static String USUARIO_MODULO_RPT = USUARIO_MODULO_DATASET + ".rpt";   // report name
    /**
     * Resource paths of the base SQL texts; the filter clauses built at runtime are appended to
     * the end of each.
     */
    private final static String USUARIO_MODULO_SQL = "sql/modulosporusuario-usuarios.sql";
    private final static String USUARIO_MODULO_MODULOS_SQL = "sql/modulosporusuario-modulos.sql";

    /**
     * Resolves the fixed report name USUARIO_MODULO_RPT to a report file for the Crystal export.
     */
    private final ReportFileResolverFactory reportFileResolverFactory;



    /**
     * The given request is changed in place: it receives the loaded Report before ReportToMap
     * reads it, so the mapping sees the stored definition.
     */
    public byte[] impressaoAnexo(Long reportId, ReportExecutionRequest request, Pageable pageable) {
        Report found = findOne(reportId);
        request.setReport(found);

        List<Map<String, Object>> data = toMap.apply(request, pageable);

        // Every file returned by the download is kept here, but only the first one is used as the
        // report file.
        List<File> createdFiles = new ArrayList<>();

        EloReportBuilder reportBuilder = EloReportFactory.jasper()
                .reportFile(() -> {
                    // An IOException is logged and raised as a ReportException; if no file is
                    // downloaded, the supplier returns null.
                    try {
                        createdFiles.addAll(fileIntegrationService.downloadReport(found));
                    } catch (IOException e) {
                        LOGGER.error("Erro ao baixar arquivos(FileIntegrationService)", e);
                        throw new ReportException("Erro ao baixar arquivos(FileIntegrationService)", e);
                    }
                    return createdFiles.isEmpty() ? null : createdFiles.get(0);
                });

        // The request's entity is passed to MapToByte together with the builder; MapToByte turns
        // the mapped rows into the returned bytes.
        return new MapToByte<String, Object>(request.getEntidade(), reportBuilder).apply(data);
    }


    /**
     * Convenience overload that runs the same report with an empty ReportExecutionRequest.
     */
    public byte[] impressaoAnexo(Long reportId, Pageable pageable) {
        ReportExecutionRequest request = new ReportExecutionRequest();
        return impressaoAnexo(reportId, request, pageable);
    }


    /**
     * Each non-null filter appends one " and ..." clause and binds its value as a named parameter,
     * so the values are never concatenated into the SQL. Because every clause starts with "and",
     * each base SQL resource must end inside a WHERE clause.
     */
    public byte[] impressaoUsuariosModulos(String nome, String usuario, String ativo, Long modulo) {
        StringBuilder where = new StringBuilder();
        // Stays "" unless a module filter is given, then becomes "S"; the report receives it as
        // the ModuloFiltrado parameter.
        String moduloFiltrado = "";


        MapSqlParameterSource params = new MapSqlParameterSource();

        // tiraacento and upper are applied to both the column and the value, and the value is
        // wrapped in '%', so the match is a substring match that ignores case. An empty nome still
        // adds a clause.
        if (Objects.nonNull(nome)) {
            where.append(" and tiraacento(upper(u.nome)) like upper('%' || tiraacento(:nome) || '%') ");
            params.addValue("nome", nome);
        }

        if (Objects.nonNull(usuario)) {
            where.append(" and tiraacento(upper(u.usuario)) like upper('%' || tiraacento(:usuario) || '%') ");
            params.addValue("usuario", usuario);
        }

        // Unlike nome and usuario, an empty ativo is treated like null and adds no clause.
        if (Objects.nonNull(ativo) && !ativo.equals("")) {
            where.append(" and upper(u.ativo) = upper(:ativo) ");
            params.addValue("ativo", ativo);
        }

        // This clause uses the alias um, so both SQL resources must expose that alias, since the
        // same suffix is appended to each.
        if (Objects.nonNull(modulo)) {
            where.append(" and um.modulo = :modulo ");
            params.addValue("modulo", modulo);
            moduloFiltrado = "S";
        }

        // Both queries get the identical WHERE text and parameter source, so the user list and the
        // module list are filtered the same way.
        String sqlUsuario = FileUtils.readResourceAsString(USUARIO_MODULO_SQL) + where;
        String sqlModulos = FileUtils.readResourceAsString(USUARIO_MODULO_MODULOS_SQL) + where;


        Dataset<UsuarioDatasetRecord> dsUsuarios = SimpleDataset.of(
                jdbcNamedTemplate.query(sqlUsuario, params, new RalronexBeanPropertyRowMapper<>(UsuarioDatasetRecord.class)),
                UsuarioDatasetRecord.class);

        Dataset<UsuarioModuloDatasetRecord> dsModulos = SimpleDataset.of(
                jdbcNamedTemplate.query(sqlModulos, params, new RalronexBeanPropertyRowMapper<>(UsuarioModuloDatasetRecord.class)),
                UsuarioModuloDatasetRecord.class);


        // The suppliers return datasets that were already queried above, so the database work is
        // done before the report is built.
        ReportDatasource datasource = ReportDatasource
                .builder()
                .add(USUARIO_MODULO_DATASET, () -> dsUsuarios)
                .add(USUARIO_MODULO_DATASET_MODULO, () -> dsModulos)
                .param(Param.of("ModuloFiltrado", moduloFiltrado))
                .build();

        // The Crystal engine is used here, whereas impressaoAnexo uses Jasper; the output is
        // always PDF.
        return EloReportFactory.crystal()
                .reportFile(reportFileResolverFactory.fromFile(USUARIO_MODULO_RPT))
                .setReportDatasource(datasource)
                .build()
                .exportToPdf();
    }


    /**
     * The steps run in this order: validate each top-level join field and point it at this report,
     * then link and reload files for the whole subreport tree, then check the parent rules, and
     * finally run the superclass hook.
     */
    @Override
    protected void beforeSave(Report entity, Authentication authentication) {
        entity.getJoinFields().forEach(jf -> {
            verificarIntegridade(jf);
            jf.setReport(entity);
        });

        loadReportsArquivo(entity);
        validateRelatorioParent(entity);

        super.beforeSave(entity, authentication);
    }

    /**
     * Collects the names of the missing fields. For example, when both are null the message ends
     * with "-> ParentField, ReportField"; when only reportField is null it ends with "->
     * ReportField".
     */
    private void verificarIntegridade(ReportJoinField jf) {
        String pm = Objects.isNull(jf.getParentField()) ? "ParentField" : "";
        String rf = Objects.isNull(jf.getReportField()) ? "ReportField" : "";

        String mensagem = Arrays.asList(pm, rf)
                .stream()
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(", "));

        if (!mensagem.isEmpty()) {
            throw new IllegalArgumentException("Os campos não foram informados -> " + mensagem);
        }
    }

    /**
     * A report that has a mainReport must carry at least one join field, or a ReportException is
     * thrown. A root report without a mainReport skips that check, and every subreport is then
     * validated recursively by the same rule.
     */
    void validateRelatorioParent(Report report) {
        if (Objects.nonNull(report.getMainReport())) {
            List<String> messages = new ArrayList<>();
            if (report.getJoinFields().isEmpty()) {
                messages.add("Não foi informado um JoinField");
            }
            if (!messages.isEmpty()) {
                throw new ReportException(String.join(", ", messages));
            }
        }
        if (!report.getSubReport().isEmpty()) {
            report.getSubReport().forEach(this::validateRelatorioParent);
        }
    }


    /**
     * Sets the back-reference on each ReportArquivo, replaces its Arquivo with the stored one, and
     * then repeats this for every subreport, depth first.
     */
    private void loadReportsArquivo(Report report) {
        report.getArquivos().forEach(a -> a.setReport(report));
        report.getArquivos().forEach(this::loadArquivo);
        if (!report.getSubReport().isEmpty())
            report.getSubReport().forEach(this::loadReportsArquivo);
    }

    /**
     * Only an Arquivo with an id is looked up. If the id is null, or no stored row matches it, the
     * Arquivo already on the ReportArquivo is kept unchanged.
     */
    private void loadArquivo(ReportArquivo reportArquivo) {
        Long idArquivo = reportArquivo.getArquivo().getId();
        if (Objects.nonNull(idArquivo)) {
            arquivos.findById(idArquivo).ifPresent(reportArquivo::setArquivo);
        }
    }

    /**
     * Delegates the upload to FileIntegrationService and returns the Arquivo it produces.
     */
    public Arquivo saveJasperFile(ArquivoNovoRequest request) {
        return fileIntegrationService.saveFile(request);
    }
}
