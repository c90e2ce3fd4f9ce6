/*
 * Looks up the job position (entity, position code, description) of the person with a given CPF,
 * using JDBC against the schema named in the configuration. The query joins the employee, position
 * and person tables and keeps only employee rows flagged 'S' as principal.
 */
package br.com.ralronex.di.service.aise;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.di.service.CargoService;
import br.com.ralronex.unico.client.dto.CargoDTO;

import lombok.RequiredArgsConstructor;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AiseCargoService implements CargoService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    private final DBConfigProperties dbConfigProperties;

    @Override
    public CargoDTO getCargoByCpf(String cpf) {
        String originalSql = "select c.entidade, c.cargo, c.descricao  " +
                "from $SCHEMA.rhfuncionario f " +
                " inner join $SCHEMA.rhcargo c on f.entidade = c.entidade and f.cargo = c.cargo " +
                " inner join $SCHEMA.pessoa p on f.pessoa = p.pessoa " +
                " where f.principal = 'S' and p.cnpj_cpf = :cpf";

        // The schema name cannot be bound as a named parameter, so every $SCHEMA placeholder is
        // replaced as text before the query runs; only :cpf is bound.
        String sql = originalSql.replace("$SCHEMA", dbConfigProperties.getAise().getSchema());

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cpf", cpf);

        // When several rows match, the first row the database returns is used. When none match,
        // EloValidationException naming the CPF is thrown, so this method never returns null.
        return jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper<>(CargoDTO.class))
                .stream().findFirst().orElseThrow(
                        () -> new EloValidationException(String.format("Não foi possível encontrar cargo para a pessoa com o cpf %s", cpf))
                );

    }
}
