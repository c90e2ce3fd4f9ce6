/*
 * Reads, page by page, the ids of files still to be migrated from the ARQUIVO table in a
 * configurable schema, using Spring Batch's JdbcPagingItemReader. The constructor sets the fetch
 * size, the data source, a row mapper that keeps only the id, and a paging query built from
 * WHERE_CLAUSE and sorted by ID. getTotalRecords runs a COUNT with the same WHERE_CLAUSE, so the
 * progress total refers to the same rows the reader returns.
 */
package br.com.ralronex.di.batch.job.arquivo;

import br.com.ralronex.di.batch.job.BatchProgressReader;
import br.com.ralronex.di.config.BatchProperties;
import br.com.ralronex.di.domain.dto.MigrarArquivoDTO;

import java.util.Objects;
import java.util.stream.Stream;

import javax.sql.DataSource;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.springframework.batch.item.database.JdbcPagingItemReader;
import org.springframework.batch.item.database.support.SqlPagingQueryProviderFactoryBean;
import org.springframework.batch.support.DatabaseType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MigrarArquivoBatchReader
    extends JdbcPagingItemReader<MigrarArquivoDTO>
    implements BatchProgressReader {

  /**
   * Selects rows that have a MODULO, are not flagged as migrated (MIGRADO 'N' or null) and have no
   * FULLPATH; both the paging query and the count use this string, so any change here applies to
   * both.
   */
  public static final String WHERE_CLAUSE =
      "WHERE A.MODULO IS NOT NULL " +
      "               AND (A.MIGRADO = 'N' OR A.MIGRADO IS NULL) " +
      "               AND A.FULLPATH IS NULL";

  private final String eloArquivoSchema;

  @Autowired
  private JdbcTemplate jdbcTemplate;

  @SneakyThrows
  public MigrarArquivoBatchReader(
          @Value("${spring.liquibase.parameters.db.eloarquivo.schema}") String eloArquivo,
      @Value("${spring.jpa.database:}") String database,
          DataSource dataSource,
          BatchProperties batchProperties) {

    this.eloArquivoSchema = eloArquivo;

    setFetchSize(batchProperties.getMigrarArquivo().getFetchSize());
    setName("Migrar_Arquivos");
    // Chunks are read on several threads, so no read position is kept for a restart: the WHERE
    // clause already leaves out the files that were migrated.
    setSaveState(false);
    setDataSource(dataSource);
    // Only the id column is mapped, so the processor receives a DTO with nothing but arquivoId
    // set.
    setRowMapper((rs, rowNum) -> MigrarArquivoDTO.builder()
        .arquivoId(rs.getLong("id"))
        .build());
    // getObject builds the paging query for the chosen database; requireNonNull makes construction
    // fail on a null result, and @SneakyThrows passes on any checked exception without declaring
    // it.
    setQueryProvider(
        Objects.requireNonNull(queryProvider(eloArquivoSchema, database, dataSource).getObject()));
  }

  private SqlPagingQueryProviderFactoryBean queryProvider(String eloArquivoSchema, String database,
      DataSource dataSource) {
    SqlPagingQueryProviderFactoryBean provider = new SqlPagingQueryProviderFactoryBean();
    provider.setDataSource(dataSource);
    provider.setSelectClause("SELECT ID ");
    provider.setFromClause(String.format("FROM %s.ARQUIVO A ", eloArquivoSchema));
    provider.setWhereClause(WHERE_CLAUSE);
    // ID is the paging sort key, so rows come in ascending ID order and each new page starts after
    // the last ID already read.
    provider.setSortKey("ID");
    // If spring.jpa.database is empty, no type is set and the factory bean works out the database
    // type from the DataSource metadata.
    if (!StringUtils.isEmpty(database)) {
      provider.setDatabaseType(getDatabaseType(database));
    }
    return provider;
  }

  /**
   * Compares the name, ignoring case, with each DatabaseType product name and returns the matching
   * constant's name; a name that matches nothing throws IllegalArgumentException, which stops the
   * reader from being built.
   */
  public String getDatabaseType(String database) {
    return Stream.of(DatabaseType.values())
        .filter(f -> f.getProductName().equalsIgnoreCase(database))
        .findFirst()
        .orElseThrow(
            () -> new IllegalArgumentException(String.format("Database type %s n\u00e3o encontrado.", database))
        ).toString();
  }

  @Override
  public int getTotalRecords() {
    // The count is run again on every call, so it reflects the rows that match WHERE_CLAUSE at
    // that moment.
    String sql = String.format("SELECT COUNT(*) AS TOTAL FROM %s.ARQUIVO A %s", eloArquivoSchema, WHERE_CLAUSE);
    return jdbcTemplate.queryForObject(sql, Integer.class);
  }
}
