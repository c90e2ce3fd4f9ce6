/*
 * Checks at startup that each module's database schema is at or above a configured minimum
 * version. The minimums are bound from properties under the "versions" prefix. afterPropertiesSet
 * calls validate unless start validation is switched off or the cloud flag is set. validate
 * queries each schema for the highest completed update among the given module codes and compares
 * it with the minimum. A version below the minimum throws IllegalStateException, which
 * afterPropertiesSet turns into an immediate process halt with status 1.
 */
package br.com.ralronex.di.validation;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.config.DBProperties;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.config.UnicoProperties;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.jdbc.core.JdbcTemplate;

@ConfigurationProperties(prefix = "versions")
@Data
public class MinimumVersionValidator implements InitializingBean {

  /**
   * Only rows with a non-null end time count as completed updates. The schema name and the quoted,
   * comma-separated module list are filled in by String.format.
   */
  private static final String SQL_VERSAO = "SELECT max(versaobase) as versao FROM %s.logupdatedatabase where modulo in (%s) and datafim is not null";

  private final Logger log = LoggerFactory.getLogger(getClass());
  private final DBConfigProperties dbConfigProperties;
  private final JdbcTemplate jdbcTemplate;
  private final UnicoProperties unicoProperties;

  /**
   * Minimum versions, one per module group, for example versions.compras for the purchasing
   * schema.
   */
  @NotNull
  private Integer contabil;
  @NotNull
  private Integer compras;
  @NotNull
  private Integer aiseRh;
  @NotNull
  private Integer aiseTributos;
  @NotNull
  private Integer protocolo;

  public MinimumVersionValidator(DBConfigProperties dbConfigProperties, JdbcTemplate jdbcTemplate, UnicoProperties unicoProperties) {
    this.dbConfigProperties = dbConfigProperties;
    this.jdbcTemplate = jdbcTemplate;
    this.unicoProperties = unicoProperties;
  }

  public boolean validate() {
    // Both Aise checks read the same Aise schema but filter different modules; the RH check takes
    // the maximum across the login and RH modules together.
    internalValidate(dbConfigProperties.getAise(), aiseRh, "Aise RH", ModuloEnum.MODULO_LOGIN, ModuloEnum.MODULO_RH);
    internalValidate(dbConfigProperties.getAise(), aiseTributos, "Aise Tributos", ModuloEnum.MODULO_TRIBUTARIO);
    internalValidate(dbConfigProperties.getContabilidade(), contabil, "Contábil", ModuloEnum.MODULO_SISCOP);
    internalValidate(dbConfigProperties.getCompras(), compras, "Compras", ModuloEnum.MODULO_COMPRAS);
    internalValidate(dbConfigProperties.getProtocolo(), protocolo, "Protocolo", ModuloEnum.MODULO_PROTOCOLO);
    // Reached only after all five version checks pass, since any failing check throws first.
    dbConfigProperties.validate();
    log.info("Validation ok");
    return true;
  }

  private void internalValidate(final DBProperties dbProperties, final Integer version, final String name, ModuloEnum... modulo) {
    var currentVersion = getCurrentVersion(dbProperties, modulo);
    // A null current version passes silently; max over no matching rows returns null. With a
    // minimum of 120, a current version of 118 throws, while 120 passes.
    if (Objects.nonNull(currentVersion) && currentVersion < version) {
      var msg = String.format("É necessário atualizar %s, versão mínima %s e atual %s", name, version, currentVersion);
      log.error(msg);
      throw new IllegalStateException(msg);
    }
  }

  private Integer getCurrentVersion(final DBProperties dbProperties, final ModuloEnum... modulos) {
    // Each module value is wrapped in single quotes and the results are comma-joined, so two
    // modules become 'A','B'.
    var filtro = Stream.of(modulos).map(ModuloEnum::getValue).map(s -> "'" + s + "'").collect(Collectors.joining(","));
    var sql = String.format(SQL_VERSAO, dbProperties.getSchema(), filtro);
    return jdbcTemplate.queryForObject(sql, Integer.class);
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    if (!unicoProperties.getValidateStart()) {
      log.info("Skip validate start!");
      return;
    }
    try {
      if (!unicoProperties.getCloud()) {
        validate();
      }
    } catch (IllegalStateException e) {
      log.error("Finalizar aplicação.", e);
      // halt, not exit: exit's shutdown hook would wait for the context that is still starting
      // on this thread, and the process would hang.
      Runtime.getRuntime().halt(1);
    }
  }
}
