/*
 * Runs a preparation SQL script in beforeStep and a finishing script in afterStep. Spring Batch
 * calls afterStep whether or not the step failed, and it returns the step's exit status unchanged.
 */
package br.com.ralronex.di.batch.job.arquivo;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.utils.FileUtils;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Log
@RequiredArgsConstructor
@Component
public class MigrarArquivoBeforeAndAfterListener implements StepExecutionListener {

  private static final String PREPARA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS =
      "sql/prepara-migracao-arquivos-OXY-PROCESSOS.sql";
  private static final String FINALIZA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS =
      "sql/finaliza-migracao-arquivos-OXY-PROCESSOS.sql";
  private final JdbcTemplate jdbcTemplate;
  private final DBConfigProperties dbConfigProperties;

  @Override
  public void beforeStep(StepExecution stepExecution) {
    executaSQL(PREPARA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS);
  }

  @Override
  public ExitStatus afterStep(StepExecution stepExecution) {
    executaSQL(FINALIZA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS);
    return stepExecution.getExitStatus();
  }


  /**
   * Reads the named resource as text, replaces every occurrence of the ${eloarquivo} and
   * ${protocolo} placeholders with the schemas from DBConfigProperties, runs the result as a
   * single JdbcTemplate update, and logs how many rows it affected.
   */
  private void executaSQL(String scriptName) {
    String sql = FileUtils.readResourceAsString(scriptName)
        .replace("${eloarquivo}", dbConfigProperties.getEloarquivo().getSchema())
        .replace("${protocolo}", dbConfigProperties.getProtocolo().getSchema());
    log.info("affects: " + jdbcTemplate.update(sql));

  }

}
