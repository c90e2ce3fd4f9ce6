/*
 * Grants a user every permission row that is still missing in several database schemas, using only
 * SQL built with String.format and run through JdbcTemplate. The methods with the Unico suffix
 * take a numeric user id and write to the schema configured as unico, where row ids come from a
 * sequence whose syntax depends on the configured platform. adicionarPermissoesIniciais takes a
 * user name and, in fixed order, grants modules, then entities, then selectors across the
 * contabilidade, compras, protocolo and aise schemas. Each INSERT ... SELECT has a NOT EXISTS
 * guard, so calling any method again adds only the rows that are not there yet.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.config.DBConfigProperties;

import lombok.AllArgsConstructor;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PermissaoInicialService {

    /**
     * These three constants are selector permission table names, passed as
     * usuarioSeletorTableName; each schema names its table differently.
     */
    public static final String USUARIO_SELETOR_SISCOP = "USRXPROG";
    public static final String USUARIO_SELETOR_APICE_PROTOCOLO_AISE = "USUARIOSELETOR";
    public static final String USUARIO_SELETOR_GERAL = "USUARIOSELETORGERAL";
    /**
     * These two constants are the selector key column names: PROGRAMA goes with the USRXPROG
     * table, and SELETOR goes with the USUARIOSELETOR tables.
     */
    public static final String SELETOR_SISCOP_COLUMN_NAME = "PROGRAMA";
    public static final String SELETOR_APICE_AISE_COLUMN_NAME = "SELETOR";
    public static final String USUARIOENTIDADE = "USUARIOENTIDADE";
    public static final String USUARIO_ENTIDADE = "USUARIO_ENTIDADE";
    public static final String USRXMOD = "USRXMOD";
    public static final String USUARIOMODULO = "USUARIOMODULO";

    /**
     * Runs every statement; none of the methods here opens a transaction of its own.
     */
    private final JdbcTemplate jdbcTemplate;
    /**
     * Supplies the schema name, and for unico the platform, of each configured database that the
     * SQL strings are built against.
     */
    private final DBConfigProperties dbConfigProperties;

    /**
     * Links the user to every row of unico ENTIDADE not yet linked, with PRINCIPAL set to 'N'.
     */
    public void adicionarUsuarioEntidadeUnico(Long idUsuario) {
        String platform = dbConfigProperties.getUnico().getPlatform();
        // The match is exact and case-sensitive. With schema X, "oracle" gives
        // X.S_USUARIOENTIDADE.NEXTVAL and any other value gives NEXTVAL('X.S_USUARIOENTIDADE'), so
        // each inserted row draws its own id.
        String sequenceNextVal = platform.equals("oracle") ? dbConfigProperties.getUnico().getSchema().concat(".S_USUARIOENTIDADE.NEXTVAL") :
                "NEXTVAL('".concat(dbConfigProperties.getUnico().getSchema().concat(".S_USUARIOENTIDADE')"));

        String sql = String.format("INSERT INTO %s.USUARIOENTIDADE (ID, USUARIO, ENTIDADE, PRINCIPAL) SELECT %s, %d, e.ID , 'N' " +
                        "FROM %s.ENTIDADE e " +
                        "WHERE NOT EXISTS (SELECT ue.ENTIDADE FROM %s.USUARIOENTIDADE ue WHERE ue.ENTIDADE = e.ID AND ue.usuario = '%s')",
                dbConfigProperties.getUnico().getSchema(), sequenceNextVal, idUsuario, dbConfigProperties.getUnico().getSchema(),
                dbConfigProperties.getUnico().getSchema(), idUsuario);

        jdbcTemplate.execute(sql);
    }

    public void adicionarUsuarioRecursoUnico(Long idUsuario) {
        // USUARIORECURSO has no ID column, so no sequence is needed; one row is added per RECURSO
        // that the user lacks.
        String sql = String.format("INSERT INTO %s.USUARIORECURSO (USUARIO, RECURSO) SELECT %d, r.ID " +
                        "FROM %s.RECURSO r " +
                        "WHERE NOT EXISTS (SELECT ur.RECURSO FROM %s.USUARIORECURSO ur WHERE ur.RECURSO = r.ID AND ur.usuario = %d)",
                dbConfigProperties.getUnico().getSchema(), idUsuario, dbConfigProperties.getUnico().getSchema(),
                dbConfigProperties.getUnico().getSchema(), idUsuario);

        jdbcTemplate.execute(sql);
    }

    public void adicionarUsuarioModuloUnico(Long idUsuario) {
        String platform = dbConfigProperties.getUnico().getPlatform();
        // The platform switch works as in adicionarUsuarioEntidadeUnico, but it reads the
        // S_USUARIOMODULO sequence.
        String sequenceNextVal = platform.equals("oracle") ? dbConfigProperties.getUnico().getSchema().concat(".S_USUARIOMODULO.NEXTVAL") :
                "NEXTVAL('".concat(dbConfigProperties.getUnico().getSchema().concat(".S_USUARIOMODULO')"));

        // The module key is read from MODULO.MODULO rather than from an ID column.
        String sql = String.format("INSERT INTO %s.USUARIOMODULO (ID, USUARIO, MODULO) SELECT %s, %d, r.MODULO " +
                        "FROM %s.MODULO r " +
                        "WHERE NOT EXISTS (SELECT ur.MODULO FROM %s.USUARIOMODULO ur WHERE ur.MODULO = r.MODULO AND ur.usuario = %d)",
                dbConfigProperties.getUnico().getSchema(), sequenceNextVal, idUsuario, dbConfigProperties.getUnico().getSchema(),
                dbConfigProperties.getUnico().getSchema(), idUsuario);

        jdbcTemplate.execute(sql);
    }

    /**
     * The three steps are independent INSERTs that each commit through JdbcTemplate on their own,
     * so a failure part way leaves the earlier grants in place.
     */
    public void adicionarPermissoesIniciais(String usuario) {
        adicionarTodosUsuarioModulo(usuario);
        adicionarTodosUsuarioEntidade(usuario);
        adicionarTodosSeletores(usuario);
    }

    private void adicionarTodosSeletores(String usuario) {
        // The contabilidade schema keys its selectors by PROGRAMA in USRXPROG, while compras uses
        // SELETOR in USUARIOSELETOR.
        adicionarUsuarioSeletor(dbConfigProperties.getContabilidade().getSchema(), usuario, USUARIO_SELETOR_SISCOP, SELETOR_SISCOP_COLUMN_NAME);
        adicionarUsuarioSeletor(dbConfigProperties.getCompras().getSchema(), usuario, USUARIO_SELETOR_APICE_PROTOCOLO_AISE, SELETOR_APICE_AISE_COLUMN_NAME);
        adicionarUsuarioSeletorProtocolo(dbConfigProperties.getProtocolo().getSchema(), usuario);
        // Aise receives three separate grants: per-entity selectors, per-entity selector fields,
        // and the general selector table.
        adicionarUsuarioSeletorAise(dbConfigProperties.getAise().getSchema(), usuario);
        adicionarUsuarioSeletorCampoAise(dbConfigProperties.getAise().getSchema(), usuario);
        adicionarUsuarioSeletor(dbConfigProperties.getAise().getSchema(), usuario, USUARIO_SELETOR_GERAL, SELETOR_APICE_AISE_COLUMN_NAME);
    }

    private void adicionarTodosUsuarioEntidade(String usuario) {
        // Contabilidade is filled twice, once for each spelling of the user-entity table, so rows
        // go to whichever of the two tables exists.
        adicionarUsuarioEntidade(dbConfigProperties.getContabilidade().getSchema(), usuario, USUARIO_ENTIDADE);
        adicionarUsuarioEntidade(dbConfigProperties.getContabilidade().getSchema(), usuario, USUARIOENTIDADE);
        adicionarUsuarioEntidade(dbConfigProperties.getCompras().getSchema(), usuario, USUARIOENTIDADE);
        adicionarUsuarioEntidade(dbConfigProperties.getProtocolo().getSchema(), usuario, USUARIO_ENTIDADE);
        adicionarUsuarioEntidade(dbConfigProperties.getAise().getSchema(), usuario, USUARIOENTIDADE);
    }

    private void adicionarTodosUsuarioModulo(String usuario) {
        adicionarUsuarioModulo(dbConfigProperties.getContabilidade().getSchema(), usuario, USRXMOD);
        adicionarUsuarioModulo(dbConfigProperties.getCompras().getSchema(), usuario, USUARIOMODULO);
        adicionarUsuarioModulo(dbConfigProperties.getProtocolo().getSchema(), usuario, USRXMOD);
        adicionarUsuarioModulo(dbConfigProperties.getAise().getSchema(), usuario, USUARIOMODULO);
    }

    /**
     * The user name is bound twice, once as the inserted value and once in the NOT EXISTS check.
     * Every entity is marked PADRAO 'S'.
     */
    private void adicionarUsuarioEntidade(String schema, String usuario, String usuarioEntidadeTableName) {
        String sql = String.format("INSERT INTO %s.%s (USUARIO, ENTIDADE, PADRAO) SELECT ?, e.ENTIDADE , 'S' " +
                        "FROM %s.ENTIDADE e " +
                        "WHERE NOT EXISTS (SELECT ue.ENTIDADE FROM %s.%s ue WHERE ue.ENTIDADE = e.ENTIDADE AND ue.usuario = ?)",
                schema, usuarioEntidadeTableName, schema, schema, usuarioEntidadeTableName);

        jdbcTemplate.update(sql, usuario, usuario);
    }

    /**
     * Adds a row for each MODULO that the user lacks in the given schema and table.
     */
    private void adicionarUsuarioModulo(String schema, String usuario, String usuarioModuloTableName) {
        String sql = String.format("INSERT INTO %s.%s (USUARIO, MODULO) SELECT ?, m.MODULO " +
                        "FROM %s.MODULO m " +
                        "WHERE NOT EXISTS (SELECT um.MODULO FROM %s.%s um WHERE um.MODULO = m.MODULO AND um.usuario = ?)",
                schema, usuarioModuloTableName, schema, schema, usuarioModuloTableName);

        jdbcTemplate.update(sql, usuario, usuario);
    }

    /**
     * The column name fills four placeholders. For USRXPROG with PROGRAMA this gives INSERT INTO
     * schema.USRXPROG (USUARIO, MODULO, PROGRAMA, ...) SELECT ?, s.MODULO, s.PROGRAMA, and the
     * check matches PROGRAMA, user and module. All four action flags are set to 'S'.
     */
    private void adicionarUsuarioSeletor(String schema, String usuario, String usuarioSeletorTableName, String seletorColumnName) {
        String sql = String.format("INSERT INTO %s.%s (USUARIO, MODULO, %s, INSERIR, ALTERAR, EXCLUIR, FUNCAOESPECIAL) SELECT ?, s.MODULO , s.%s , 'S', 'S', 'S', 'S' " +
                        "FROM %s.SELETOR s  " +
                        "WHERE NOT EXISTS (SELECT us.%s FROM %s.%s us WHERE us.%s = s.%s AND us.usuario = ? AND us.modulo = s.modulo)",
                schema, usuarioSeletorTableName, seletorColumnName, seletorColumnName, schema, seletorColumnName,
                schema, usuarioSeletorTableName, seletorColumnName, seletorColumnName);

        jdbcTemplate.update(sql, usuario, usuario);
    }

    /**
     * Each SELETORCAMPO row is crossed with each ENTIDADE. With 3 fields and 2 entities that makes
     * 6 candidate rows, and only those lacking a match on selector, user, field and entity are
     * inserted. Module is not part of the check.
     */
    private void adicionarUsuarioSeletorCampoAise(String schema, String usuario) {
        String sql = String.format("INSERT INTO %s.USUARIOSELETORCAMPO (USUARIO, MODULO, SELETOR, ENTIDADE, CAMPO) SELECT ?, sc.MODULO , sc.SELETOR ," +
                " e.ENTIDADE, sc.CAMPO " +
                "FROM %s.SELETORCAMPO sc " +
                "CROSS JOIN %s.ENTIDADE e " +
                " WHERE NOT EXISTS (SELECT uc.SELETOR FROM %s.USUARIOSELETORCAMPO uc WHERE uc.SELETOR = sc.SELETOR " +
                "AND uc.usuario = ? AND uc.CAMPO = sc.CAMPO AND uc.entidade = e.ENTIDADE)",
                schema, schema, schema, schema);

        jdbcTemplate.update(sql, usuario, usuario);
    }

    /**
     * Every protocolo selector gets module '4' and takes its selector from NOMEPROG. The check
     * matches only the selector and the user.
     */
    private void adicionarUsuarioSeletorProtocolo(String schema, String usuario) {
        String sql = String.format("INSERT INTO %s.USUARIOSELETOR (USUARIO, MODULO, SELETOR, INSERIR, ALTERAR, EXCLUIR, FUNCAOESPECIAL) SELECT ?, '4' , s.NOMEPROG , 'S', 'S', 'S', 'S' " +
                "FROM %s.SELETOR  s " +
                "WHERE NOT EXISTS (SELECT us.SELETOR FROM %s.USUARIOSELETOR us WHERE us.SELETOR = s.NOMEPROG AND us.usuario = ?)",
                schema, schema, schema);

        jdbcTemplate.update(sql, usuario, usuario);
    }

    private void adicionarUsuarioSeletorAise(String schema, String usuario) {
        // Rows are crossed with every entity, and the NOT EXISTS check uses selector, user and
        // entity. A selector already granted for one entity is still added for the other entities.
        String sql = String.format("INSERT INTO %s.USUARIOSELETOR (ENTIDADE, USUARIO, MODULO, SELETOR, INSERIR, ALTERAR, EXCLUIR, FUNCAOESPECIAL) " +
                "SELECT e.ENTIDADE, ?, s.MODULO , s.SELETOR , 'S', 'S', 'S', 'S' FROM %s.SELETOR s " +
                "CROSS JOIN %s.ENTIDADE e " +
                "WHERE NOT EXISTS (SELECT us.SELETOR FROM %s.USUARIOSELETOR us WHERE us.SELETOR = s.SELETOR AND us.usuario = ? AND us.entidade = e.ENTIDADE)", schema,
                schema, schema, schema);
        jdbcTemplate.update(sql, usuario, usuario);
    }
}
