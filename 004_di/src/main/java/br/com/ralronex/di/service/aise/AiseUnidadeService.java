/*
 * Answers questions about organisational units (lotação) and the people assigned to them by
 * running SQL against the configured schema. Each public method that reaches the database first
 * resolves the entity's unit model for the current calendar year through getModeloLotacaoAtual and
 * binds it as :modelo, so every query is limited to that model. Schema names are spliced into the
 * SQL text by injectSchema, while values go through named parameters. The project row mapper turns
 * result rows into UnidadeDTO or PessoaDTO. The bean is active only outside the "cloud" profile.
 */
package br.com.ralronex.di.service.aise;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.di.service.UnidadeService;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.UnidadeDTO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Profile("!cloud")
public class AiseUnidadeService implements UnidadeService {

    /**
     * These keys are shared by every parameter map and must match the :entidade and :modelo
     * placeholders in the SQL.
     */
    private static final String ENTIDADE = "entidade";
    private static final String MODELO = "modelo";
    private final NamedParameterJdbcTemplate jdbcTemplate;
    private final DBConfigProperties dbConfigProperties;

    @Override
    public UnidadeDTO getByCodigo(String unidade, Long entidade) {
        String sql = injectSchema("select l.entidade, " +
                " l.modelolotacao, " +
                " l.nivellotacao, " +
                " l.lotacao, " +
                " l.descricao, " +
                " case coalesce(l.ativo, '') when 'S' then 1 else 0 end as ativo " +
                " from $SCHEMA.rhlotacao l " +
                " where l.lotacao = :codigo " +
                " and l.modelolotacao = :modelo " +
                " and l.entidade = :entidade ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("codigo", unidade);
        params.addValue(ENTIDADE, entidade);
        // The model lookup runs its own query and throws EloValidationException when no model is
        // configured for the year. So this method can fail even when the unit exists.
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));

        List<UnidadeDTO> list = jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(UnidadeDTO.class));
        // A missing unit returns null rather than throwing.
        if (list.isEmpty())
            return null;
        return list.get(0);
    }

    @Override
    public UnidadeDTO getUnidadeFromUsuario(String cpfCnpj, Long entidade) {
        // Finds the unit of an active person (inativo = 'N') by joining the employee row to
        // rhlotacao on all four unit key columns. When the person has several employee rows in the
        // current model, the first row returned wins.
        String sql = injectSchema("select l.entidade, " +
                " l.modelolotacao, " +
                " l.nivellotacao, " +
                " l.lotacao, " +
                " l.descricao, " +
                " case coalesce(l.ativo, '') when 'S' then 1 else 0 end as ativo " +
                " from $SCHEMA.rhlotacao l " +
                " inner join $SCHEMA.rhfuncionario rf " +
                "    on l.entidade = rf.entidade " +
                "           and l.modelolotacao = rf.modelolotacao " +
                "           and l.nivellotacao = rf.nivellotacao " +
                "           and l.lotacao = rf.lotacao " +
                " inner join $SCHEMA.pessoa p on rf.pessoa = p.pessoa " +
                " where p.cnpj_cpf = :cpf " +
                "    and l.entidade = :entidade " +
                "    and l.modelolotacao = :modelo " +
                "    and p.inativo = 'N'");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cpf", cpfCnpj);
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);

        List<UnidadeDTO> list = jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(UnidadeDTO.class));
        if (list.isEmpty())
            return null;
        return list.get(0);
    }

    @Override
    public Boolean usuarioPertenceAUnidade(String cpfCnpj, List<String> unidades, Long entidade) {
        // An empty list returns false before any SQL runs; otherwise :lotacao would expand to an
        // empty IN clause.
        if (unidades.isEmpty())
            return false;
        // Selecting a constant from dual under EXISTS yields one row only when a matching employee
        // exists, so the result is whether the list is non-empty. For example, a person in unit
        // "A" checked against ["A","B"] gives one row and true.
        String sql = injectSchema("select 1 as result " +
                " from dual " +
                " where exists(select * " +
                "             from $SCHEMA.rhlotacao rl " +
                "                      inner join $SCHEMA.rhfuncionario rf " +
                "                                 on rl.entidade = rf.entidade " +
                "                                     and rl.modelolotacao = rf.modelolotacao " +
                "                                     and rl.nivellotacao = rf.nivellotacao " +
                "                                     and rl.lotacao = rf.lotacao " +
                "                      inner join $SCHEMA.pessoa rp on rf.pessoa = rp.pessoa " +
                "             where rp.cnpj_cpf = :cpf" +
                "               and rl.entidade = :entidade " +
                "               and rl.modelolotacao = :modelo " +
                "              and rl.lotacao in (:lotacao))");

        MapSqlParameterSource params = new MapSqlParameterSource();
        // A list value lets NamedParameterJdbcTemplate expand :lotacao into one placeholder per
        // element.
        params.addValue("lotacao", unidades);
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);
        params.addValue("cpf", cpfCnpj);

        return !jdbcTemplate.queryForList(sql, params, Boolean.class).isEmpty();
    }

    @Override
    public List<PessoaDTO> getUsuariosFromUnidade(String unidade, Long entidade) {
        // The aliases id, nome, inativo and cnpjCpf give the row mapper the PessoaDTO property
        // names. Inactive people are excluded, and rows come ordered by person id.
        String sql = injectSchema("select p.pessoa as id, " +
                "       p.nome as nome, " +
                "       p.inativo as inativo, " +
                "       p.cnpj_cpf as cnpjCpf " +
                " from $SCHEMA.pessoa p " +
                " inner join $SCHEMA.rhfuncionario rf on p.pessoa = rf.pessoa " +
                " where p.inativo = 'N' " +
                "    and rf.entidade = :entidade" +
                "   and rf.lotacao = :lotacao" +
                "   and rf.modelolotacao = :modelo " +
                " order by p.pessoa ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("lotacao", unidade);
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);

        return jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(PessoaDTO.class));
    }

    @Override
    public PessoaDTO getResponsavelFromUnidade(String unidade, Long entidade) {
        String sql = injectSchema("select p.pessoa as id, " +
                "       p.nome as nome, " +
                "       p.inativo as inativo, " +
                "       p.cnpj_cpf as cnpjCpf  " +
                "  from $SCHEMA.rhlotacaoresponsavel lr " +
                " inner join $SCHEMA.rhfuncionario rf " +
                "    on lr.entidade = rf.entidade " +
                "           and lr.matricula = rf.matricula " +
                " inner join $SCHEMA.pessoa  p on rf.pessoa = p.pessoa " +
                " where lr.entidade = :entidade " +
                "   and lr.modelolotacao = :modelo " +
                "   and lr.lotacao = :lotacao " +
                "   and lr.iniciovalidade = (select max(iniciovalidade) " +
                "                           from $SCHEMA.rhlotacaoresponsavel x " +
                "                              where x.entidade = lr.entidade " +
                "                                and x.modelolotacao = lr.modelolotacao " +
                "                                and x.nivellotacao = lr.nivellotacao " +
                "                                and x.lotacao = lr.lotacao " +
                "                                and x.iniciovalidade <= :dataReferencia )"


        );
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("lotacao", unidade);
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);
        // The reference date is today on the JVM clock, so the answer changes as new
        // responsibility periods begin.
        params.addValue("dataReferencia", LocalDate.now());

        List<PessoaDTO> result = jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(PessoaDTO.class));

        // A unit with no current responsible returns null.
        return result.stream().findFirst().orElse(null);
    }

    @Override
    public List<UnidadeDTO> searchUnidades(String search, Long entidade) {
        String sql = injectSchema("select l.entidade, " +
                "       l.modelolotacao, " +
                "       l.nivellotacao, " +
                "       l.lotacao, " +
                "       l.descricao, " +
                "       case coalesce(l.ativo, '') when 'S' then 1 else 0 end as ativo " +
                " from $SCHEMA.rhlotacao l " +
                " where (lower(l.lotacao) like '%' || :search || '%' or lower(l.descricao) like '%' || :search || '%') " +
                "  and l.modelolotacao = :modelo  " +
                "  and l.entidade = :entidade" +
                " order by l.lotacao");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("search", search.toLowerCase());
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);

        return jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(UnidadeDTO.class));
    }

    private Long getModeloLotacaoAtual(Long entidade) {
        // The year comes from the JVM's current date, so at a year boundary the lookup moves to
        // the parameter row of the new exercise.
        int exercicio = LocalDate.now().getYear();

        String sql = injectSchema("select p.valor " +
                " from $SCHEMA.parametroentidadeexercicio p" +
                " where p.entidade = :entidade " +
                "  and p.exercicio = :exercicio " +
                "  and p.modulo = '01'" +
                "  and p.parametro = 'MODELOLOTACAO'");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue(ENTIDADE, entidade);
        params.addValue("exercicio", exercicio);

        // If several rows match, the first is taken. If none match, EloValidationException naming
        // the entity and year is thrown, and it propagates out of every public method that calls
        // this.
        return jdbcTemplate.queryForList(sql, params, Long.class).stream().findFirst().orElseThrow(
                () -> new EloValidationException(
                        String.format("Não foi posível encontrar o modelo de lotação ativo para a entidade %d no exercicio %d", entidade, exercicio)
                )
        );
    }

    @Override
    public List<PessoaDTO> searchUsuariosInUnidades(String search, List<String> unidades, Long entidade) {
        // An empty unit list returns a new empty list without querying or resolving the model, so
        // no model exception can occur here.
        if (unidades.isEmpty()) return new ArrayList<>();
        String sql = injectSchema("select p.pessoa as id, " +
                "       p.nome as nome, " +
                "       p.inativo as inativo, " +
                "       p.cnpj_cpf as cnpjCpf  " +
                " from $SCHEMA.pessoa p " +
                " inner join $SCHEMA.rhfuncionario rf on p.pessoa = rf.pessoa " +
                " where p.inativo = 'N' " +
                "    and rf.entidade = :entidade" +
                "   and rf.lotacao in (:unidades)" +
                "   and rf.modelolotacao = :modelo " +
                "   and lower(p.nome) like '%' || :search  || '%' " +
                " order by p.pessoa ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("unidades", unidades);
        params.addValue("search", search.toLowerCase());
        params.addValue(MODELO, getModeloLotacaoAtual(entidade));
        params.addValue(ENTIDADE, entidade);

        return jdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper(PessoaDTO.class));
    }

    private String injectSchema(String originalQuery) {
        // Replaces every $SCHEMA occurrence, including those inside joins and subqueries, with the
        // configured schema text exactly as written.
        return originalQuery.replace("$SCHEMA", dbConfigProperties.getAise().getSchema());
    }
}
