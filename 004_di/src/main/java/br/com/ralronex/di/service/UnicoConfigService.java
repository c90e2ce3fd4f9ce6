package br.com.ralronex.di.service;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.utils.FileUtils;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnicoConfigService {

    private static final String PREPARA_MIGRACAO_ELOARQUIVO_OXY_PROCESSOS = "sql/prepara-migracao-arquivos-OXY-PROCESSOS.sql";

    private final JdbcTemplate jdbcTemplate;

    public UnicoConfigService(final JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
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
     * driver accepting them together.
     */
    private void executaSQL(final String scriptName) {
        final String sql = FileUtils.readResourceAsString(scriptName);
        this.jdbcTemplate.execute(sql);
    }
}
