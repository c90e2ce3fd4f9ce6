/*
 * Describes one database change as a record: command type, table, key, class name, column, and the
 * values before and after. It is built fluently and can produce the commands that undo it.
 */
package br.com.ralronex.di.unificacao;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class PessoaDBCommand {

    private PessoaDBCommandType commandType;
    private String tableName;
    private String primaryKey;
    private String classname;
    private String columnName;
    private String actualValue;
    private String newValue;

    /**
     * Starts an empty command. Each with* method sets one field and returns this same mutable
     * instance, so calls chain. Lombok equality and hashing cover all seven fields.
     */
    public static PessoaDBCommand of() {
        return new PessoaDBCommand();
    }

    public PessoaDBCommand withCommandType(PessoaDBCommandType commandType) {
        this.commandType = commandType;
        return this;
    }

    public PessoaDBCommand withTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public PessoaDBCommand withPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public PessoaDBCommand withClassname(String classname) {
        this.classname = classname;
        return this;
    }

    public PessoaDBCommand withColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public PessoaDBCommand withActualValue(String actualValue) {
        this.actualValue = actualValue;
        return this;
    }

    public PessoaDBCommand withNewValue(String newValue) {
        this.newValue = newValue;
        return this;
    }

    /**
     * Builds the undo commands. An UPDATE reverses to one UPDATE with actualValue and newValue
     * swapped. An INSERT reverses to an INSERT on the rewritten key followed by a DELETE of that
     * key. Any other type gives an empty list.
     */
    public List<PessoaDBCommand> reverse() {
        // commandType must be set before this call, since equals is called on it.
        if (this.commandType.equals(PessoaDBCommandType.UPDATE)) {
            return List.of(PessoaDBCommand.of()
                    .withTableName(this.tableName)
                    .withCommandType(this.commandType)
                    .withPrimaryKey(this.primaryKey)
                    .withColumnName(this.columnName)
                    .withActualValue(this.newValue)
                    .withNewValue(this.actualValue)
                    .withClassname(this.classname));
        }

        if (this.commandType.equals(PessoaDBCommandType.INSERT)) {

            // replaceFirst treats its arguments as a regex and a replacement. Example: key
            // "ID=10,TIPO=2", column "tipo", actual "2" and new "5" match "TIPO=2" and give
            // "ID=10,tipo=5". The replacement keeps the column's original case.
            String primaryKeyNew = this.primaryKey.replaceFirst(String.format("%s=%s", this.columnName.toUpperCase(), this.actualValue), String.format("%s=%s", this.columnName, this.newValue));

            // The DELETE carries only the table, the rewritten key and the class name; its column
            // and values stay null.
            return List.of(PessoaDBCommand.of()
                    .withTableName(this.tableName)
                    .withCommandType(this.commandType)
                    .withPrimaryKey(primaryKeyNew)
                    .withColumnName(this.columnName)
                    .withActualValue(this.newValue)
                    .withNewValue(this.actualValue)
                    .withClassname(this.classname),
                    PessoaDBCommand.of()
                    .withTableName(this.tableName)
                    .withCommandType(PessoaDBCommandType.DELETE)
                    .withPrimaryKey(primaryKeyNew)
                    .withClassname(this.classname));
        }
        return Collections.emptyList();
    }
}
