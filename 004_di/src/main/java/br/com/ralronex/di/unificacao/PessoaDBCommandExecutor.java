/*
 * Applies a list of person-merge database commands as native SQL through the JPA EntityManager,
 * one statement per command. `apply` first reorders the commands into four groups, so that
 * non-delete commands run before deletes, and then dispatches each to an update, delete or insert
 * builder that concatenates SQL text from the command's table, column, values and key expression.
 * An insert copies an existing row and replaces one column's value. `reverseCommands` builds the
 * opposite list by flattening each command's own reverse, and that list can be passed back to
 * `apply`.
 */
package br.com.ralronex.di.unificacao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import lombok.extern.java.Log;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.stereotype.Component;

@Component
@Log
public class PessoaDBCommandExecutor {

    private final EntityManager em;
    private final JdbcTemplate jdbcTemplate;

    /**
     * Entries are matched by suffix against the upper-cased "TABLE.COLUMN" text in
     * existsOnIgnoredColumns, and a match writes null for that column in the copied row; for
     * example column PESSOA_IDKEY of any table yields "T.PESSOA_IDKEY", which ends with "_IDKEY".
     */
    private static final List<String> IGNORE_COLUMNS = new ArrayList<>();
    /**
     * Matched by substring against the upper-cased table name, so a table named XRHFUNCIONARIO
     * also counts as listed.
     */
    private static final List<String> TRANSITIVE_TABLES = new ArrayList<>();

    static {
        IGNORE_COLUMNS.add("PAIS.CODIGOBACEN");
        IGNORE_COLUMNS.add("TRIBCONTRATOSOCIALPESSOA.IDSOCIOISS");
        IGNORE_COLUMNS.add(".IDKEY");
        IGNORE_COLUMNS.add("_IDKEY");

        TRANSITIVE_TABLES.add("CONTORDEMPAGAMENTOITEM");
        TRANSITIVE_TABLES.add("RHFUNCIONARIO");
        TRANSITIVE_TABLES.add("ENDERECOPESSOAHISTORICO");
        TRANSITIVE_TABLES.add("RHPESSOAHISTORICO");
        TRANSITIVE_TABLES.add("RHAVALIACAOCONCURSOITEM");
        TRANSITIVE_TABLES.add("TRIBSOLALVARACONTRATOSOCIAL");
        TRANSITIVE_TABLES.add("CLCERTIDAODOCUMENTACAO");
        TRANSITIVE_TABLES.add("CLCOTACAOITEM");
        TRANSITIVE_TABLES.add("CLADITIVOITEM");
        TRANSITIVE_TABLES.add("CLFORNECEDORPONTUACAO");
        TRANSITIVE_TABLES.add("FORNECEDORBANCOENTIDADE");
    }

    public PessoaDBCommandExecutor(EntityManager em, JdbcTemplate jdbcTemplate) {
        this.em = em;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reordering happens here, so callers that build commands in any order still get the grouped
     * execution order.
     */
    public void apply(List<PessoaDBCommand> commands) {
        internalApply(reorderCommands(commands));
    }

    /**
     * Four filtering passes each keep the input order within their group: non-deletes on unlisted
     * tables, non-deletes on listed tables, deletes on listed tables, then deletes on unlisted
     * tables. Every command falls into exactly one group, so the size is preserved; for example
     * [DELETE PESSOA, UPDATE RHFUNCIONARIO, UPDATE ENDERECO] becomes [UPDATE ENDERECO, UPDATE
     * RHFUNCIONARIO, DELETE PESSOA].
     */
    public List<PessoaDBCommand> reorderCommands(List<PessoaDBCommand> commands) {

        List<PessoaDBCommand> ordered = commands.stream()
            .filter(cm -> !cm.getCommandType().equals(PessoaDBCommandType.DELETE) && !containsInTransitiveTables(cm))
            .collect(Collectors.toList());

        ordered.addAll(commands.stream()
            .filter(cm -> !cm.getCommandType().equals(PessoaDBCommandType.DELETE) && containsInTransitiveTables(cm))
            .collect(Collectors.toList()));

        ordered.addAll(commands.stream()
            .filter(cm -> cm.getCommandType().equals(PessoaDBCommandType.DELETE) && containsInTransitiveTables(cm))
            .collect(Collectors.toList()));

        ordered.addAll(commands.stream()
            .filter(cm -> cm.getCommandType().equals(PessoaDBCommandType.DELETE) && !containsInTransitiveTables(cm))
            .collect(Collectors.toList()));

        return ordered;
    }

    /**
     * Runs the commands sequentially, and any type other than UPDATE or DELETE is handled as an
     * insert. A DBCommandException from one command stops the rest.
     */
    private void internalApply(List<PessoaDBCommand> commands) {

        commands.forEach(cm -> {
            log.log(Level.INFO, "executing  " + cm);
            if (cm.getCommandType().equals(PessoaDBCommandType.UPDATE)) {
                executeUpdate(cm);
            } else if (cm.getCommandType().equals(PessoaDBCommandType.DELETE)) {
                executeDelete(cm);
            } else {
                executeInsert(cm);
            }
        });

    }

    private void executeInsert(PessoaDBCommand cm) {

        // Derives the key of the row the copy would create. The key text is upper-cased and the
        // first "COLUMN=actual" is replaced with "column=new"; for example key "idpessoa=10 and
        // seq=1" with column idpessoa, actual 10 and new 20 becomes "idpessoa=20 AND SEQ=1".
        // replaceFirst reads its first argument as a regular expression.
        String primaryKey = cm.getPrimaryKey().toUpperCase(Locale.getDefault());
        primaryKey = primaryKey.replaceFirst(
            String.format("%s=%s", cm.getColumnName().toUpperCase(Locale.getDefault()), cm.getActualValue()),
            String.format("%s=%s", cm.getColumnName(), cm.getNewValue()));

        SqlRowSet rs = jdbcTemplate.queryForRowSet("select * from " + cm.getTableName() + " where " + primaryKey);

        // The copy is made when no row exists at the derived key, or when the key was left
        // unchanged because the column is not part of it. The metadata is still read from this
        // query, so the column list matches the table.
        if (!rs.next() || primaryKey.equalsIgnoreCase(cm.getPrimaryKey())) {
            SqlRowSetMetaData meta = rs.getMetaData();
            StringBuilder insertStatement = new StringBuilder();
            // Builds INSERT INTO T SELECT ... FROM T WHERE original key, which copies the source
            // row. With columns ID, IDPESSOA and NOME, command column IDPESSOA and new value 20,
            // this gives "INSERT INTO T SELECT ID,20,NOME FROM T WHERE <key>", and ignored columns
            // become null.
            insertStatement.append("INSERT INTO ").append(cm.getTableName()).append(" SELECT ");
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                if (existsOnIgnoredColumns(cm, meta.getColumnName(i))) {
                    insertStatement.append("null");
                } else if (meta.getColumnName(i).equalsIgnoreCase(cm.getColumnName())) {
                    insertStatement.append(cm.getNewValue());
                } else {
                    insertStatement.append(meta.getColumnName(i));
                }

                if (i != meta.getColumnCount()) {
                    insertStatement.append(',');
                }
            }

            insertStatement.append(" FROM ").append(cm.getTableName()).append(" WHERE ").append(cm.getPrimaryKey());
            executeQuery(insertStatement.toString());
        }
    }

    public boolean existsOnIgnoredColumns(PessoaDBCommand cm, String columnName) {
        String tableColumn = String.format("%s.%s", cm.getTableName(), columnName).toUpperCase(Locale.getDefault());
        return IGNORE_COLUMNS.stream().anyMatch(tableColumn::endsWith);
    }

    /**
     * Every builder funnels through here. A PersistenceException, which includes the one JPA
     * raises when no transaction is active, is logged with the SQL and rethrown as
     * DBCommandException.
     */
    private void executeQuery(String sqlCommand) {
        try {
            em.createNativeQuery(sqlCommand).executeUpdate();
        } catch (PersistenceException e) {
            log.log(Level.WARNING, "Error  executing " + sqlCommand);
            throw new DBCommandException(e.getMessage(), e);
        }
    }

    private void executeUpdate(PessoaDBCommand cm) {

        // The new value is inserted verbatim, so it must already be a valid SQL literal, quoted if
        // it is text.
        executeQuery("update " + cm.getTableName() + " set " + cm.getColumnName() + "=" + cm.getNewValue() + " where "
            + cm.getPrimaryKey());
    }

    private void executeDelete(PessoaDBCommand cm) {
        executeQuery("delete from " + cm.getTableName() + " where " + cm.getPrimaryKey());
    }

    private boolean containsInTransitiveTables(PessoaDBCommand cm) {
        return TRANSITIVE_TABLES.stream()
            .anyMatch(table -> cm.getTableName().toUpperCase(Locale.getDefault()).contains(table));
    }

    /**
     * Concatenates each command's reverse list in input order without regrouping, because apply
     * performs the grouping.
     */
    public List<PessoaDBCommand> reverseCommands(List<PessoaDBCommand> pessoaDBCommands) {
        List<PessoaDBCommand> commandsReversed = new ArrayList<>();
        pessoaDBCommands.forEach(cm -> commandsReversed.addAll(cm.reverse()));
        return commandsReversed;
    }

}
