/*
 * Collects named dataset loaders and param loaders. build runs every dataset loader, registers the
 * results in a ReportDatasets, then runs each param loader against those loaded datasets. All
 * datasets must be added before build, and every param loader sees all of them.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.fluent.dataset.ReportDatasetDefinition;
import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.dataset.loader.ReportDataLoader;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public class CustomReportDatasourceBuilder {
    private final List<ReportDatasetDefinition> datasets = new ArrayList<>();
    /**
     * A HashSet, so loaders run in no fixed order and an equal loader added twice is kept once.
     */
    private final Set<ParamLoader> parameters = new HashSet<>();

    public CustomReportDatasourceBuilder add(String name, ReportDataLoader<?> loader) {
        // Uses the table name as the subreport name too.
        return add(name, name, loader);
    }

    public CustomReportDatasourceBuilder add(String name, String subreportName, ReportDataLoader<?> loader) {
        datasets.add(ReportDatasetDefinition.builder()
                .tableName(name)
                .subreportName(subreportName)
                .loader(loader)
                .build());
        return this;
    }

    public CustomReportDatasourceBuilder params(ParamLoader loader) {
        parameters.add(loader);
        return this;
    }

    public CustomReportDatasource build() {

        // Fails before any loading when no dataset was added.
        if (datasets.isEmpty()) {
            throw new IllegalStateException("Datasets must not be null");
        }

        ReportDatasets reportDatasets = new ReportDatasets();
        // Datasets load eagerly, in the order they were added, so the param loaders below can read
        // them.
        datasets.forEach(x -> reportDatasets.add(x.getTableName(), x.getSubreportName(), x.getLoader().load()));

        // Null params are dropped, and equal params from different loaders collapse into one.
        Set<Param> loadedParams = this.parameters.stream()
                .flatMap(l -> l.load(reportDatasets).stream())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        return new CustomReportDatasource(reportDatasets, loadedParams);
    }


    /**
     * Adds a loader that always yields the given param.
     */
    public CustomReportDatasourceBuilder param(Param param) {
        return params(x -> Sets.newHashSet(param));
    }
}
