package br.com.ralronex.di.service;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.utils.FileUtils;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnicoConfigService {

    private static final String PREPARA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS = "sql/prepara-migracao-arquivos-OXY-PROCESSOS.sql";

    private final JdbcTemplate jdbcTemplate;
    private final DBConfigProperties dbConfigProperties;

    public UnicoConfigService(final JdbcTemplate jdbcTemplate, final DBConfigProperties dbConfigProperties) {
        this.jdbcTemplate = jdbcTemplate;
        this.dbConfigProperties = dbConfigProperties;
    }

    /**
     * Only a module equal to the OXY_PROCESSOS description runs a script; any other value,
     * including null, does nothing.
     */
    public void prepararMigracaoByModulo(final String modulo) {
        if (Modulo.OXY_PROCESSOS.getDescricao().equals(modulo)) {
            this.executaSQL(PREPARA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS);
        }
    }

    /**
     * The whole file goes into one execute call, so several statements in it rely on the JDBC
     * driver accepting them together. The schema placeholders are replaced as in the file migration
     * step listener.
     */
    private void executaSQL(final String scriptName) {
        final String sql = FileUtils.readResourceAsString(scriptName)
                .replace("${eloarquivo}", dbConfigProperties.getEloarquivo().getSchema())
                .replace("${protocolo}", dbConfigProperties.getProtocolo().getSchema());
        this.jdbcTemplate.execute(sql);
    }
}
