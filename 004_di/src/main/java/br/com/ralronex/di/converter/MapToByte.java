package br.com.ralronex.di.converter;

import br.com.ralronex.di.domain.CabecalhoReport;
import br.com.ralronex.di.domain.CustomReportDatasourceBuilder;
import br.com.ralronex.di.domain.EntidadeDTO;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.fluent.dataset.loader.DatasetLoader;
import br.com.ralronex.fluent.dataset.loader.DatasetLoaders;
import br.com.ralronex.report.EloReportBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

/**
 * Classe responsável por gerar um relatório em formato de byte[]
 * <p>
 * A partir de uma lista de Maps e uma entidade relacionada ao relatório.
 *
 * @see EntidadeDTO
 * @see Map
 */
@AllArgsConstructor
public class MapToByte<N, M> implements Function<List<Map<N, M>>, byte[]> {

    /**
     * Optional header source; when null, the report is built without header params.
     */
    private final EntidadeDTO entidade;

    private final EloReportBuilder report;

    /**
     * Método principal da classe.
     *
     * @param dados com os dados a ser renderizados em relatório
     * @return gerar o relatório de acordo com a entidade informada. A {@link EntidadeDTO} representa o cabeçalho do relatório
     * A lista de mapas representa os dados
     */
    private byte[] generate(List<Map<N, M>> dados) {
        // A null list fails here with NullPointerException. Each row map is copied into a
        // QueryResultRecord so it can be read as a DatasetRecord.
        List<QueryResultRecord<N, M>> records = dados.stream().map(QueryResultRecord::new).collect(Collectors.toList());
        DatasetLoader<QueryResultRecord<?, ?>> mainDatasetLoader = DatasetLoaders.fromRecords(records, QueryResultRecord.class);

        // Rows are registered as the dataset "main"; renaming it detaches them from any report
        // expecting that name.
        CustomReportDatasourceBuilder builder = new CustomReportDatasourceBuilder().add("main", mainDatasetLoader);
        if (Objects.nonNull(entidade)) {
            builder = builder.params(new CabecalhoReport(entidade));
        }

        ReportDatasource datasource = builder.build();
        return report.setReportDatasource(datasource)
                     .build()
                     .exportToPdf();
    }

    @Override
    public byte[] apply(List<Map<N, M>> list) {
        return generate(list);
    }

    /**
     * Classe utilizada para mapear um {@link HashMap} e adaptá-lo para uma classe
     * do tipo {@link DatasetRecord}
     */
    static public class QueryResultRecord<N, M> extends HashMap<N, M> implements DatasetRecord {

        public QueryResultRecord(Map<N, M> data) {
            super(data);
        }
    }
}
